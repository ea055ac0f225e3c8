/*
 * End-to-end tests of the group jobs: creating groups, applying to join and approving, managing
 * picture, name and join permission, exiting and dismissing, removing and adding members,
 * home-page praise and comments, and ranking shares. Every test registers or logs in users through
 * AccountManager against a local server, and the shared GroupController singleton talks to that
 * server through the core service bound in @Before. Screens are built from the intents earlier
 * screens start, and gallery, camera and crop results are fed back with receiveResult. Background
 * work is awaited by waitFor, which fails the test if its condition never holds.
 */
package com.garvitor.ibody.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.db.provider.GroupProvider;
import com.garvitor.ibody.model.group.CreateGroupInfo;
import com.garvitor.ibody.model.group.dto.SetGroupAuthReq;
import com.garvitor.ibody.service.MySportsCoreService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.host.ServerStandIn;
import unnamed.AccountManager;
import unnamed.GroupController;

/** The group jobs, each from its screen to its result, with two users on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
  private ServerStandIn server;
  private final ServiceController<MySportsCoreService> core = Robolectric.buildService(MySportsCoreService.class);
  /**
   * The controller is a singleton, so group state it holds is shared by every screen a test opens.
   */
  private final GroupController groups = GroupController.getInstance();

  @Before
  public void start() throws Exception {
    // The host's part: hand the worker service's binder over, as Android would on binding.
    Application app = RuntimeEnvironment.getApplication();
    // The binder is registered before groups.init(), so a bind made during init resolves to this
    // service.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MySportsCoreService.class),
        core.create().get().onBind(null));
    groups.init();
    // Robolectric posts service-connected callbacks to the main looper, so idling delivers them
    // before any test step.
    shadowOf(Looper.getMainLooper()).idle();
    server = ServerStandIn.start();
    // The server URL must be stored before the first request, since every later call reads it.
    unnamed.SharedPrefs.putString("server_url", server.url());
  }

  @After
  public void stop() {
    // The service's worker threads end with it, so none outlives this test.
    core.destroy();
    server.stop();
  }

  /**
   * Registration switches the current user, so the last register call in a test decides who acts
   * next; the returned id belongs to the account just made.
   */
  private static String register(String mobile) throws Exception {
    AccountManager.getInstance().register2(mobile, "secret1", null);
    return SportApplication.getCurrentUserId();
  }

  /**
   * Up to 250 rounds, each sleeping 40 ms and advancing the looper 100 ms, about ten seconds of
   * real sleep before the final assertion fails the test.
   */
  private static void waitFor(BooleanSupplier done) throws Exception {
    for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
      Thread.sleep(40);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertTrue(done.getAsBoolean());
  }

  private static <T extends Activity> T open(Class<T> type, Intent intent) {
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private static Intent started(Activity activity) throws Exception {
    // Some screens start the next activity only after background work, so this waits for an intent
    // before taking it; peek leaves it queued and get removes it.
    waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    return shadowOf(activity).getNextStartedActivity();
  }

  private static void confirmDialog() {
    // Idling first makes sure the dialog has been shown before getLatestDialog is read.
    shadowOf(Looper.getMainLooper()).idle();
    ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
  }

  /** The current user creates a group with the given members through the controller; returns its id. */
  private String createGroup(String name, String... memberIds) throws Exception {
    CreateGroupInfo info = new CreateGroupInfo();
    info.groupName = name;
    info.groupDesc = "Weekly walks";
    info.memberIdList = new ArrayList<String>(java.util.Arrays.asList(memberIds));
    groups.createGroup(info);
    // Waits for exactly one group id, so the current user must hold no other group, and that
    // single id is returned.
    waitFor(() -> groups.getGroupIds().size() == 1);
    return groups.getGroupIds().get(0);
  }

  private void syncAndWaitForMembers(String groupId, int count) throws Exception {
    groups.requestSyncGroups();
    waitFor(() -> groups.getGroupUsers(groupId).size() == count);
  }

  /** The host's part: the phone book, holding a contact with the given number and one without an account. */
  public static final class PhoneBook extends ContentProvider {
    /**
     * Set by the test before the provider is created; static because Robolectric builds the
     * provider instance itself.
     */
    static String number;

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // The query ignores uri, selection and order; each row has three values, so the caller's
      // projection must name three columns. The second contact's number has no account on the
      // server.
      MatrixCursor cursor = new MatrixCursor(projection);
      cursor.addRow(new Object[] {"Ann", "ann", number});
      cursor.addRow(new Object[] {"Carl", "carl", "13800000029"});
      return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  /** Types into a screen's search field and presses its search button. */
  private static void search(Activity screen, String text) {
    EditText field = (EditText) screen.findViewById(R.id.edit_search);
    // Robolectric's activity reports a focus only when told: the field typed into holds it.
    shadowOf(screen).setCurrentFocus(field);
    field.setText(text);
    screen.findViewById(R.id.btn_search).performClick();
  }

  /** Picks row 0 of a create screen's list and goes back to the main create screen. */
  private static void pickFirst(GroupCreateAbstractActivity screen, int listId) throws Exception {
    ListView list = (ListView) screen.findViewById(listId);
    waitFor(() -> list.getAdapter() != null);
    // Row 0 is built fresh through getView and its checkbox clicked, which relies on the adapter's
    // row listener recording the pick.
    list.getAdapter().getView(0, null, list).findViewById(R.id.cb_user_selected).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    screen.findViewById(R.id.btn_add_done).performClick();
  }

  /** Head → gallery → crop on a screen, the gallery and crop apps answering as the host's would. */
  private static void pickPicture(Activity screen, int headId) throws Exception {
    screen.findViewById(headId).performClick();
    // Item 0 of the picture dialog is the gallery path; the two receiveResult calls answer first
    // with an image URI, then with a 32 by 32 bitmap under "data" as the crop result.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    shadowOf(screen).receiveResult(started(screen), Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://media/external/images/1")));
    shadowOf(screen).receiveResult(started(screen), Activity.RESULT_OK,
        new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
  }

  private void waitForPicture(String groupId) throws Exception {
    groups.requestSyncGroups();
    // String.valueOf turns a missing URL into "null", so the wait continues until the synced group
    // URL points under the server's /files/ path.
    waitFor(() -> String.valueOf(groups.getGroup(groupId).groupPicUrl).startsWith(server.url() + "/files/"));
  }

  @Test
  public void createGroupWithAFoundUserAndAContact() throws Exception {
    register("13800000021");
    register("13800000022");
    // Spaces and the country code make the contact's number differ in form from the registered
    // 13800000022, so the match must tolerate that formatting.
    PhoneBook.number = "+86 138 0000 0022";
    // Registering the provider under the contacts authority makes the app's contact queries reach
    // PhoneBook.
    Robolectric.buildContentProvider(PhoneBook.class).create("com.android.contacts");
    // This last registration makes 13800000020 the current user, who creates the group.
    register("13800000020");
    GroupCreateMainActivity main = open(GroupCreateMainActivity.class, null);
    search(main, "13800000021");
    pickFirst(open(GroupCreateAddUserActivity.class, started(main)), R.id.list_search_user);
    main.findViewById(R.id.layout_add_from_contacts).performClick();
    GroupCreateAddContactActivity contacts = open(GroupCreateAddContactActivity.class, started(main));
    ListView book = (ListView) contacts.findViewById(R.id.list_search_user);
    waitFor(() -> book.getAdapter() != null);
    contacts.findViewById(R.id.layout_tab2).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Tab 2 lists only the contact without an account, shown as name followed by number in
    // brackets.
    assertEquals(1, book.getAdapter().getCount());
    assertEquals("Carl(13800000029)", ((TextView) book.getAdapter().getView(0, null, book)
        .findViewById(R.id.txt_user_title)).getText().toString());
    contacts.findViewById(R.id.layout_tab1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    pickFirst(contacts, R.id.list_search_user);
    main.findViewById(R.id.btn_add_done).performClick();

    GroupCreateConfirmActivity confirm = open(GroupCreateConfirmActivity.class, started(main));
    ((EditText) confirm.findViewById(R.id.edit_group_desc)).setText("Evening walks");
    pickPicture(confirm, R.id.layout_group_avatar);
    confirm.findViewById(R.id.btn_save).performClick();
    Intent ranking = started(confirm);
    assertEquals(GroupRankingActivity.class.getName(), ranking.getComponent().getClassName());
    // Three members: the creator, the user found by search and the contact picked from the phone
    // book.
    assertEquals(3, groups.getGroupUsers(ranking.getStringExtra("GROUP_ID")).size());
    waitForPicture(ranking.getStringExtra("GROUP_ID"));
  }

  @Test
  public void applyToJoinAndTheOwnerApproves() throws Exception {
    register("13800000030");
    String groupId = createGroup("Hill climbers");
    SetGroupAuthReq auth = new SetGroupAuthReq();
    auth.groupID = groupId;
    auth.addGroupUserAuth = 2;
    // The join permission is set to 2 and the test waits until a sync reports that value.
    groups.setGroupAuth2(auth);
    groups.requestSyncGroups();
    waitFor(() -> groups.getGroup(groupId).gAuth.addGroupUserAuth == 2);

    register("13800000031");
    GroupSearchActivity finder = open(GroupSearchActivity.class, null);
    search(finder, "hill");
    GroupSearchResultActivity result = open(GroupSearchResultActivity.class, started(finder));
    ListView list = (ListView) result.findViewById(R.id.list_search_group);
    waitFor(() -> list.getAdapter() != null);
    list.performItemClick(null, 0, 0);
    GroupSearchDetailsActivity details = open(GroupSearchDetailsActivity.class, started(result));
    details.findViewById(R.id.btn_add).performClick();
    confirmDialog();
    TextView join = (TextView) details.findViewById(R.id.btn_add);
    // After applying, the join button's text must change to group_join_again.
    waitFor(() -> details.getString(R.string.group_join_again).equals(join.getText().toString()));

    // Logging back in as the owner, whose apply screen must list exactly one application.
    AccountManager.getInstance().login2("13800000030", "secret1");
    GroupJoinApplyActivity apply = open(GroupJoinApplyActivity.class,
        new Intent().putExtra("GROUP_ID", groupId).putExtra("GROUP_NAME", "Hill climbers"));
    ListView applies = (ListView) apply.findViewById(R.id.list_group_join_apply);
    waitFor(() -> applies.getAdapter() != null && applies.getAdapter().getCount() == 1);
    applies.getAdapter().getView(0, null, applies).findViewById(R.id.btn_agreed).performClick();
    waitFor(() -> apply.getString(R.string.group_member_added).equals(ShadowToast.getTextOfLatestToast()));
    // Approval must leave the group with two members once synced.
    syncAndWaitForMembers(groupId, 2);
  }

  private GroupManageActivity manage(String groupId) {
    GroupManageActivity manage = open(GroupManageActivity.class, new Intent().putExtra("GROUP_ID", groupId));
    // Advancing the looper 300 ms lets the new screen's delayed loading run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    return manage;
  }

  @Test
  public void managePictureRenameAndPermissionThenAMemberExitsAndTheOwnerDismisses() throws Exception {
    String member = register("13800000041");
    // The member registers first and the owner last, so the owner creates the group.
    register("13800000040");
    String groupId = createGroup("Old name", member);
    GroupManageActivity manage = manage(groupId);
    pickPicture(manage, R.id.layout_group_head);
    waitForPicture(groupId);
    manage.findViewById(R.id.layout_group_name).performClick();
    GroupIntroductionActivity rename = open(GroupIntroductionActivity.class, started(manage));
    ((EditText) rename.findViewById(R.id.edt_group_name)).setText("New name");
    rename.findViewById(R.id.btn_save).performClick();
    waitFor(() -> rename.isFinishing() && "New name".equals(groups.getGroup(groupId).groupName));
    manage.findViewById(R.id.layout_group_permission_join).performClick();
    waitFor(() -> groups.getGroup(groupId).gAuth.addGroupUserAuth == 2);
    // Changing the join permission must leave the rename permission at 1.
    assertEquals(1, groups.getGroup(groupId).gAuth.modGroupNameAuth);

    AccountManager.getInstance().login2("13800000041", "secret1");
    // As the member, the group must show two members before the dissolve button is used.
    syncAndWaitForMembers(groupId, 2);
    manage(groupId).findViewById(R.id.btn_dissolve_group).performClick();
    confirmDialog();
    waitFor(() -> groups.getGroupIds().isEmpty());

    AccountManager.getInstance().login2("13800000040", "secret1");
    syncAndWaitForMembers(groupId, 1);
    // Back as the owner on the first manage screen; confirming must start GroupActivity and leave
    // no groups.
    manage.findViewById(R.id.btn_dissolve_group).performClick();
    confirmDialog();
    assertEquals(GroupActivity.class.getName(), started(manage).getComponent().getClassName());
    waitFor(() -> groups.getGroupIds().isEmpty());
  }

  @Test
  public void cameraPictureIsCroppedFromWhereTheCameraWroteItAndTheUsersOwnPictureStays() throws Exception {
    register("13800000045");
    String groupId = createGroup("Camera");
    GroupManageActivity manage = manage(groupId);
    // External storage is set as mounted before item 1, the camera entry, is picked.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    manage.findViewById(R.id.layout_group_head).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    // The host's camera writes its photo where the intent says.
    Intent camera = started(manage);
    Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // The camera result carries no data, so the photo must be in the file the intent named for the
    // crop to find it.
    try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
      out.write(new byte[] {1, 2, 3});
    }
    shadowOf(manage).receiveResult(camera, Activity.RESULT_OK, null);
    Intent crop = started(manage);
    assertEquals(photo, crop.getData());
    // Cropping a group picture must not have written the user's own face image file.
    assertFalse(new File(SportApplication.getInstance().getFaceImagePath()).exists());
    shadowOf(manage).receiveResult(crop, Activity.RESULT_OK,
        new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
    waitForPicture(groupId);
  }

  @Test
  public void ownerRemovesAMemberAndAddsOne() throws Exception {
    String member = register("13800000061");
    register("13800000060");
    String groupId = createGroup("Swimmers", member);
    GroupMemberActivity members = open(GroupMemberActivity.class,
        new Intent().putExtra("GROUP_ID", groupId).putExtra("is_manager", true));
    GridView grid = (GridView) members.findViewById(R.id.group_member_gridview);
    waitFor(() -> grid.getAdapter().getCount() == 3);
    // Member order in the adapter is not fixed, so the member's position is taken as 0 or 1 by
    // comparing ids.
    int position = member.equals(((unnamed.GroupMemberAdapter) grid.getAdapter()).getMembers().get(0).userID) ? 0 : 1;
    grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
    confirmDialog();
    // A long click and confirmation must leave only the owner.
    waitFor(() -> groups.getGroupUsers(groupId).size() == 1);

    // The last cell adds members again through the create screens, opened for a result.
    grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
    Intent addIntent = started(members);
    GroupCreateMainActivity add = open(GroupCreateMainActivity.class, addIntent);
    search(add, "13800000061");
    pickFirst(open(GroupCreateAddUserActivity.class, started(add)), R.id.list_search_user);
    add.findViewById(R.id.btn_add_done).performClick();
    // The create screen returns result code 1, and that code is handed back to the member screen,
    // which must then add the member.
    assertEquals(1, shadowOf(add).getResultCode());
    shadowOf(members).receiveResult(addIntent, 1, null);
    waitFor(() -> groups.getGroupUsers(groupId).size() == 2);

    // A member who manages nothing adds from the same cell while the group lets members add.
    AccountManager.getInstance().login2("13800000061", "secret1");
    syncAndWaitForMembers(groupId, 2);
    GroupMemberActivity asMember = open(GroupMemberActivity.class, new Intent().putExtra("GROUP_ID", groupId));
    GridView memberGrid = (GridView) asMember.findViewById(R.id.group_member_gridview);
    waitFor(() -> memberGrid.getAdapter().getCount() == 3);
    // Two members and the add cell make three cells, so position 2 is the add cell.
    memberGrid.performItemClick(null, 2, 0);
    assertEquals(GroupCreateMainActivity.class.getName(), started(asMember).getComponent().getClassName());
  }

  @Test
  public void membersFetchedFromTheServerStillEndWithTheAddCell() throws Exception {
    String member = register("13800000063");
    register("13800000062");
    String groupId = createGroup("Walkers", member);
    // Deleting the local member rows forces the member screen to fetch members from the server.
    RuntimeEnvironment.getApplication().getContentResolver()
        .delete(GroupProvider.GROUP_MEMBER_URI, "GROUP_ID = ?", new String[] { groupId });
    GroupMemberActivity members = open(GroupMemberActivity.class,
        new Intent().putExtra("GROUP_ID", groupId).putExtra("is_manager", true));
    GridView grid = (GridView) members.findViewById(R.id.group_member_gridview);
    waitFor(() -> grid.getAdapter().getCount() > 0);
    assertEquals(3, grid.getAdapter().getCount());
    // Two members plus the add cell give three cells, and the add cell at index 2 has no user id.
    assertNull(((unnamed.GroupMemberAdapter) grid.getAdapter()).getMembers().get(2).userID);
  }

  @Test
  public void praiseAndCommentOnAMembersHomePage() throws Exception {
    String walker = register("13800000071");
    createGroup("Joggers");
    // The walker created Joggers before this viewer registered, so the viewer is not a member and
    // the details show group_join.
    register("13800000070");
    GroupMemberHomePageActivity home = open(GroupMemberHomePageActivity.class, new Intent().putExtra("userid", walker));
    GridView walkersGroups = (GridView) home.findViewById(R.id.home_group_gridview);
    waitFor(() -> walkersGroups.getAdapter().getCount() == 1);
    walkersGroups.performItemClick(null, 0, 0);
    GroupUserGroupsListActivity all = open(GroupUserGroupsListActivity.class, started(home));
    ((GridView) all.findViewById(R.id.gridview_groups)).performItemClick(null, 0, 0);
    GroupSearchDetailsActivity details = open(GroupSearchDetailsActivity.class, started(all));
    assertEquals("Joggers", ((TextView) details.findViewById(R.id.txt_group_name)).getText().toString());
    assertEquals(details.getString(R.string.group_join), ((TextView) details.findViewById(R.id.btn_add)).getText().toString());

    home.findViewById(R.id.layout_praise).performClick();
    TextView praises = (TextView) home.findViewById(R.id.txt_praise_count);
    // One praise must raise the count to 1.
    waitFor(() -> "1".equals(praises.getText().toString()));

    home.findViewById(R.id.layout_comment).performClick();
    UserCommentsActivity comments = open(UserCommentsActivity.class, started(home));
    ((EditText) comments.findViewById(R.id.edit_comment)).setText("Keep going");
    comments.findViewById(R.id.btn_comment).performClick();
    ListView list = (ListView) comments.findViewById(R.id.list_comments);
    // The sent comment must become the list's only row.
    waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

    home.findViewById(R.id.layout_praise_all).performClick();
    UserPraisesActivity praisers = open(UserPraisesActivity.class, started(home));
    ListView users = (ListView) praisers.findViewById(R.id.list_praises);
    // The viewer's praise must make the praise list hold one user.
    waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == 1);
  }

  @Test
  public void groupRankingListsMembersAndShares() throws Exception {
    String member = register("13800000081");
    register("13800000080");
    String groupId = createGroup("Rowers", member);
    GroupRankingActivity ranking = open(GroupRankingActivity.class,
        new Intent().putExtra("GROUP_ID", groupId).putExtra("GROUP_NAME", "Rowers"));
    TextView second = (TextView) ranking.findViewById(R.id.txt_sport_group_second_user_name);
    waitFor(() -> second.getText().length() > 0);
    ranking.findViewById(R.id.btn_group_ranking_share).performClick();
    Intent share = started(ranking);
    // The share intent must carry a POSITION above 0, the default given when the extra is missing.
    assertTrue(share.getLongExtra("POSITION", 0) > 0);
    GroupRankingShareActivity shown = open(GroupRankingShareActivity.class, share);
    shown.findViewById(R.id.img_share_weixin).performClick();
    Intent sent = started(shown);
    // The shared text must contain the group's name and the link must begin with "http".
    assertTrue(sent.getStringExtra("shareContent").contains("Rowers"));
    assertTrue(sent.getStringExtra("shareLinkUrl").startsWith("http"));
  }
}
