/*
 * Base for the group-creation screens. It holds the members picked so far and the shared bottom
 * strip that shows them. selectedMembers and challengeMembers are static, so every creation screen
 * and GroupCreateConfirmActivity use the same maps, which GroupCreateMainActivity clears when it
 * is created. A subclass must call setContentView and then initViews, which finds the common views
 * and picks the title and confirm-button text from the concrete class and the is_from_manager
 * extra. refreshSelectedMembers redraws the strip as a single-row grid sized to the member count
 * and scrolls it to the end.
 */
package com.garvitor.ibody.ui.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.user.UserLite;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.GroupController;
import unnamed.GroupCreateMemberHandler;
import unnamed.GroupCreateCloseListener;
import unnamed.GroupCreateNextClickListener;
import unnamed.ScrollToEndRunnable;
import unnamed.LayoutMarginRunnable;
import unnamed.UserSelectAdapter;
import unnamed.ImageUtils;

/**
 * 用于“创建群组”过程中的临时数据保存
 * 
 */
public class GroupCreateAbstractActivity extends SportsBaseActivity {

    /**
     * LinkedHashMap keeps insertion order, so the grid shows members in the order they were added;
     * putting an existing key again replaces its value without adding a duplicate or moving it.
     */
    public static LinkedHashMap<String, UserLite> selectedMembers = 
            new LinkedHashMap<String, UserLite>();
    /**
     * In recommend mode, GroupCreateAddUserActivity prepends each entry of this map that is
     * missing from its loaded list.
     */
    public static LinkedHashMap<String, UserLite> challengeMembers = 
            new LinkedHashMap<String, UserLite>();
    public GroupController groupManager;
    /**
     * Read from the is_from_manager extra, default false; it only changes the title chosen in
     * initViews.
     */
    public boolean fromManager;
    
    protected CustomTitleView titleView;
    private View addUserContainer;
    public HorizontalScrollView memberScrollView;
    private View bottomGalleryLayout;
    private View bottomNumberLayout;
    private TextView addedNumberText;
    private int thumbWidth;
    private int gridSpacing;
    public GridView memberGrid;
    protected UserSelectAdapter memberAdapter;
    public Button confirmButton;
    /**
     * Sent message 0 on every resume, from onResume below.
     */
    protected Handler messageHandler = new GroupCreateMemberHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupManager = GroupController.getInstance();
        
        // 80 dp and 25 dp are converted to pixels once; thumbWidth becomes each grid column's
        // width and gridSpacing is read through getGridSpacing.
        thumbWidth = ImageUtils.dpToPx(getApplicationContext(), 80);
        gridSpacing = ImageUtils.dpToPx(getApplicationContext(), 25);
        
        fromManager = this.getIntent().getBooleanExtra("is_from_manager", false);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        messageHandler.sendEmptyMessage(0);
    }
    
    //公用代码，在每个页面(Activity)均需要调用    
    protected final void initViews() {

        // The concrete class is checked first, so the add-user screen always gets the add-friend
        // title, even when fromManager is true.
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        if (this instanceof GroupCreateAddUserActivity) {
            titleView.setTitle(R.string.group_add_friend_name);
        } else if (fromManager) {
            titleView.setTitle(R.string.group_create_add_member);
        } else {
            titleView.setTitle(R.string.group_create_name);
        }
        titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
        titleView.setLeftButtonListener(new GroupCreateCloseListener(this));
        
        addUserContainer = this.findViewById(R.id.layout_add_user_container);
        bottomGalleryLayout = this.findViewById(R.id.layout_bottom_gallery);
        bottomNumberLayout = this.findViewById(R.id.layout_bottom_number);
        // Both bottom bars start hidden; refreshSelectedMembers shows them once the map is
        // non-empty.
        bottomGalleryLayout.setVisibility(View.GONE);
        bottomNumberLayout.setVisibility(View.GONE);
        
  
        addedNumberText = (TextView)this.findViewById(R.id.txt_added_number);
        memberScrollView = (HorizontalScrollView)findViewById(R.id.horizontal_scroll_view);
        
        boolean isMain = this instanceof GroupCreateMainActivity;
        
        confirmButton = (Button)this.findViewById(R.id.btn_add_done);

        // The main screen's button reads confirm and the others read continue; the same flag goes
        // to the click listener.
        if (isMain) {
            confirmButton.setText(R.string.confirm);
        } else {
            confirmButton.setText(R.string.continues);
        }
        
        confirmButton.setOnClickListener(new GroupCreateNextClickListener(this, isMain));
        
        memberGrid = (GridView) findViewById(R.id.grid_add_members);
        
        // The adapter starts with a copy of the current selection, so later map changes appear
        // only after refreshSelectedMembers calls setUsers.
        memberAdapter = new UserSelectAdapter(this, new ArrayList<UserLite>(selectedMembers.values()));
        memberGrid.setAdapter(memberAdapter);
    }
    
    public static int getGridSpacing(GroupCreateAbstractActivity context) {
        return context.gridSpacing;
    }

    public static View getAddUserContainer(GroupCreateAbstractActivity context) {
        return context.addUserContainer;
    }

	public static void refreshSelectedMembers(GroupCreateAbstractActivity context) {
		// An empty map hides both bars and leaves the grid and adapter untouched.
		if (selectedMembers.size() == 0) {
        	context.bottomGalleryLayout.setVisibility(View.GONE);
        	context.bottomNumberLayout.setVisibility(View.GONE);
        } else {
        	context.bottomGalleryLayout.setVisibility(View.VISIBLE);
        	context.bottomNumberLayout.setVisibility(View.VISIBLE);
        	
        	context.addedNumberText.setText(String.valueOf(selectedMembers.size()));
        	
            // The grid is made exactly count × thumbWidth pixels wide and given count columns, so
            // all items sit in one row inside the horizontal scroll view; with 3 members the grid
            // is 3 × thumbWidth wide with 3 columns.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    selectedMembers.size() * context.thumbWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        	context.memberGrid.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键  
        	context.memberGrid.setColumnWidth(context.thumbWidth); // 设置列表项宽  
        	context.memberGrid.setStretchMode(GridView.NO_STRETCH); //设置拉伸模式
        	context.memberGrid.setNumColumns(selectedMembers.size()); // 设置列数量=列表集合数
            ArrayList<UserLite> userList = new ArrayList<UserLite>(selectedMembers.values());

            context.memberAdapter.setUsers(userList);
            context.memberAdapter.notifyDataSetChanged();
            // Posted so the scroll runs after the new layout is applied; the margin runnable waits
            // a further 100 ms.
            context.memberScrollView.post(new ScrollToEndRunnable(context));
        	
    		context.addUserContainer.postDelayed(new LayoutMarginRunnable(context), 100);
        }
    }
}
