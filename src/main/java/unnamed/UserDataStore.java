/*
 * Maps User objects to and from two content-provider tables. USER_URI holds the profile, the
 * health figures and one device code, and USER_EX_URI holds head picture URLs keyed by USER_ID. A
 * null or empty user id is matched with USER_ID is NULL, so the same methods serve a user without
 * an id. queryUser reads the first matching row and always attaches a UserEX and a UserHealthInfo,
 * while insertUser and updateUser write the user row first and the Users_Ex row afterwards when
 * the user carries one. Provider and parsing errors are rethrown as ExecWithErrorCode with code
 * "1".
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.db.provider.UserProvider;
import com.garvitor.ibody.model.device.Device;
import com.garvitor.ibody.model.user.User;
import com.garvitor.ibody.model.user.UserEX;
import com.garvitor.ibody.model.user.UserHealthInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地用户数据存储器
 * 
 */
public final class UserDataStore implements SportColumns
{
	
	/**
	 * Shared instance; it is also assigned inside the constructor.
	 */
	private static UserDataStore instance = null;
	/**
	 * Obtained once in the constructor and used for every query and write.
	 */
	private ContentResolver contentResolver = null;
	
	/**
	 * 构造函数，做一点初始化的工作.<br>
   * 
	 */
	private UserDataStore()
	{
		// SportApplication's context must exist before the first getInstance call.
		contentResolver = SportApplication.getInstance().getAppContext()
				.getContentResolver();
		
		instance = this;
	}
	
	public static UserDataStore getInstance()
	{
		if (instance == null)
		{
			instance = new UserDataStore();
		}
		
		return instance;
	}
	
	/**
	 * 获取用户数据（数据库中保存的对象加上设备信息）.<br>
	 * 
	 * @return User
	 */
	public final User queryUser(final String userId) throws ExecWithErrorCode
	{
		Cursor userCursor = null;
		User ret = null;
		
		// 从数据库中读取用户
		try
		{
			String where = null;
			String[] selectionArgs = null;
			// Both empty and null ids select the row whose USER_ID is NULL; otherwise the id is
			// bound as a selection argument.
			if (DataUtils.isEmpty(userId))
			{
				where = "USER_ID is NULL";
			}
			else
			{
				where = "USER_ID = ?";
				selectionArgs = new String[] { userId };
			}
			
			userCursor = contentResolver.query(UserProvider.USER_URI, null,
					where, selectionArgs, null);
			// Only the first matching row is read, and no matching row gives null.
			if (userCursor != null && userCursor.moveToFirst())
			{
				ret = new User();
				ret.setUserID(userCursor.getString(userCursor
						.getColumnIndex("USER_ID")));
				ret.setEmail(userCursor.getString(userCursor
						.getColumnIndex("EMAIL")));
				ret.isEmailVerify = userCursor.getString(userCursor
						.getColumnIndex("ISEMAILVERIFY"));
				
				ret.setMobile(userCursor.getString(userCursor
						.getColumnIndex("MOBILE")));
				ret.isMobileVerify = userCursor.getString(userCursor
						.getColumnIndex("ISMOBILEVERIFY"));
				ret.setIdentity(userCursor.getString(userCursor
						.getColumnIndex("IDENTITY")));
				ret.setNickName(userCursor.getString(userCursor
						.getColumnIndex("NICKNAME")));
				ret.setName(userCursor.getString(userCursor
						.getColumnIndex("NAME")));
				ret.setLocale(userCursor.getString(userCursor
						.getColumnIndex("LOCALE")));
				ret.setBirthday(userCursor.getString(userCursor
						.getColumnIndex("BIRTHDAY")));
				ret.setSex(userCursor.getString(userCursor.getColumnIndex("SEX")));
				ret.setCity(userCursor.getString(userCursor
						.getColumnIndex("CITY")));
				ret.setResume(userCursor.getString(userCursor
						.getColumnIndex("RESUME")));
				ret.setAddress(userCursor.getString(userCursor
						.getColumnIndex("ADDRESS")));
				ret.setCreatetime(userCursor.getString(userCursor
						.getColumnIndex("CREATETIME")));
				ret.setUpdatetime(userCursor.getString(userCursor
						.getColumnIndex("UPDATETIME")));
				ret.setToken(userCursor.getString(userCursor
						.getColumnIndex("TOKEN")));
				ret.setLastLoginTime(userCursor.getString(userCursor
						.getColumnIndex("LASTLOGINTIME")));
				
				// The extra data is queried by the argument, not by the row's USER_ID. queryUserEx
				// returns an empty UserEX when no row matches, so the user's UserEX is never null
				// here.
				ret.setUserEX(queryUserEx(userId));

				String deviceCode = userCursor.getString(userCursor.getColumnIndex("DEVICE_CODE"));
				UserHealthInfo userHealthInfo = new UserHealthInfo();
				// A user stored without health info has no weight or height; they stay 0.
				String weight = userCursor.getString(userCursor.getColumnIndex("WIDTH"));
				// WIDTH, read just above, is the weight column, as in insertUser and updateUser,
				// so renaming it means changing all three.
				String height = userCursor.getString(userCursor.getColumnIndex("HEIGHT"));
				if (weight != null) {
					// A non-numeric string makes Float.valueOf throw, and the catch below rethrows
					// it with code 1.
					userHealthInfo.weight = Float.valueOf(weight);
				}
				if (height != null) {
					userHealthInfo.height = Float.valueOf(height);
				}
				userHealthInfo.setExerciseGoal((userCursor.getString(userCursor.getColumnIndex("GOALVALUE"))));
				ret.setUserHealthInfo(userHealthInfo);

				// Only a non-empty code creates a one-element device list; otherwise the device
				// list is left unset.
				if(!DataUtils.isEmpty(deviceCode)){
					List<Device> deviceList = new ArrayList<Device>();
					Device device = new Device();
					device.deviceCode = deviceCode;
					deviceList.add(device);
					ret.setDeviceList(deviceList);
				}
			}
		}
		catch (Exception e)
		{
			// Every exception, including the parse errors above, becomes code 1 with the original
			// as its cause; the cursor is still closed in finally.
			throw new ExecWithErrorCode("1", e.getMessage(), e);
		}
		finally
		{
			if (userCursor != null)
			{
				userCursor.close();
			}
		}
		
		return ret;
	}
	
	/**
	 * 查询User_Ex表数据.<br>
	 * 
	 * @param userId The user id.
	 * @return {@link UserEX}
	 */
	private UserEX queryUserEx(final String userId) throws ExecWithErrorCode
	{
		Cursor cursor = null;
		// Created up front so callers get an empty UserEX, not null, when no row matches.
		UserEX ret = new UserEX();
		String where = null;
		String[] selectionArgs = null;
		if (DataUtils.isEmpty(userId))
		{
			where = "USER_ID is NULL";
		}
		else
		{
			where = "USER_ID = ?";
			selectionArgs = new String[] { userId };
		}
		
		try
		{
			cursor = contentResolver.query(UserProvider.USER_EX_URI, null,
					where, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst())
			{
				ret.setHeadPicUrl(cursor.getString(cursor
						.getColumnIndex("HEADPICURL")));
				ret.setSmallHeadPicUrl(cursor.getString(cursor
						.getColumnIndex("SMALLHEADPICURL")));
			}
		}
		catch (Exception e)
		{
			throw new ExecWithErrorCode("1", e.getMessage(), e);
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return ret;
	}
	
	/**
	 * 插入一条用户记录.<br>
	 * 
	 * @param user User
	 */
	public final void insertUser(final User user) throws ExecWithErrorCode
	{
		// 插入User表记录
		ContentValues userValues = new ContentValues();
		// USER_ID may be null, as for createDefaultUser, giving the row that null-id queries find.
		userValues.put("USER_ID", user.getUserID());
		userValues.put("EMAIL", user.getEmail());
		userValues.put("ISEMAILVERIFY", user.isEmailVerify);
		userValues.put("MOBILE", user.getMobile());
		userValues.put("ISMOBILEVERIFY", user.isMobileVerify);
		userValues.put("IDENTITY", user.getIdentity());
		userValues.put("NICKNAME", user.getNickName());
		userValues.put("NAME", user.getName());
		userValues.put("LOCALE", user.getLocale());
		userValues.put("BIRTHDAY", user.getBirthday());
		userValues.put("SEX", user.getSex());
		userValues.put("CITY", user.getCity());
		userValues.put("RESUME", user.getResume());
		userValues.put("ADDRESS", user.getAddress());
		userValues.put("CREATETIME", user.getCreatetime());
		userValues.put("UPDATETIME", user.getUpdatetime());
		userValues.put("TOKEN", user.getToken());
		userValues.put("LASTLOGINTIME", user.getLastLoginTime());

		// 插入设备信息
		if(user.getDeviceList() != null && user.getDeviceList().size() > 0) {
			for(int i=0;i<user.getDeviceList().size() ;i++){
				Device device = user.getDeviceList().get(i);
				if(device != null && !DataUtils.isEmpty(device.deviceCode)){
					userValues.put("DEVICE_CODE",device.deviceCode);
					break;
				}
			}
		} else {
			userValues.put("DEVICE_CODE", "");
		}

		// Without health info, HEIGHT, WIDTH and GOALVALUE are left out, which is the case the
		// note in queryUser covers.
		if (user.getUserHealthInfo() != null)
		{
			userValues.put("HEIGHT", user.getUserHealthInfo().height);
			userValues.put("WIDTH", user.getUserHealthInfo().weight);
			userValues.put("GOALVALUE", user.getUserHealthInfo().getExerciseGoal());
		}
		
		try
		{
			contentResolver.insert(UserProvider.USER_URI, userValues);
		}
		catch (Exception e)
		{
			throw new ExecWithErrorCode("1", e.getMessage(), e);
		}
		
		// 插入Users_Ex表记录

		if (user.getUserEX() != null)
		{
			ContentValues userexValues = new ContentValues();
			userexValues.put("HEADPICURL", user.getUserEX().getHeadPicUrl());
			userexValues.put("SMALLHEADPICURL", user.getUserEX()
					.getSmallHeadPicUrl());
			
			userexValues.put("USER_ID", user.getUserID());
			try
			{
				contentResolver.insert(UserProvider.USER_EX_URI, userexValues);
			}
			catch (Exception e)
			{
				throw new ExecWithErrorCode("1", e.getMessage(), e);
			}
		}
	}
	
	/**
	 * 更新本地User数据.<br>
	 * 
	 * @param user {@link User}
	 * @throws ExecWithErrorCode 
	 */
	public final void updateUser(final User user) throws ExecWithErrorCode
	{
		String where = null;
		String[] selectionArgs = null;
		// USER_ID is not among the values, so an update never changes a row's id; the id only
		// selects the row.
		ContentValues userValues = new ContentValues();
		userValues.put("EMAIL", user.getEmail());
		userValues.put("ISEMAILVERIFY", user.isEmailVerify);
		userValues.put("MOBILE", user.getMobile());
		userValues.put("ISMOBILEVERIFY", user.isMobileVerify);
		userValues.put("IDENTITY", user.getIdentity());
		userValues.put("NICKNAME", user.getNickName());
		userValues.put("NAME", user.getName());
		userValues.put("LOCALE", user.getLocale());
		userValues.put("BIRTHDAY", user.getBirthday());
		userValues.put("SEX", user.getSex());
		userValues.put("CITY", user.getCity());
		userValues.put("RESUME", user.getResume());
		userValues.put("ADDRESS", user.getAddress());
		userValues.put("CREATETIME", user.getCreatetime());
		userValues.put("UPDATETIME", user.getUpdatetime());
		// An empty token is skipped so the stored token survives, and restoreLoginUser depends on
		// that token to treat a row as signed in.
		if (!DataUtils.isEmpty(user.getToken()))
		{
			userValues.put("TOKEN", user.getToken());
		}
		userValues.put("LASTLOGINTIME", user.getLastLoginTime());

		// Without health info, the stored height, weight and goal are left as they were.
		if (user.getUserHealthInfo() != null)
		{
			userValues.put("HEIGHT", user.getUserHealthInfo().height);
			userValues.put("WIDTH", user.getUserHealthInfo().weight);
			userValues.put("GOALVALUE", user.getUserHealthInfo().getExerciseGoal());
		}

		// 添加设备信息
		if(user.getDeviceList() != null && user.getDeviceList().size() > 0) {
			for(int i=0;i<user.getDeviceList().size() ;i++){
				Device device = user.getDeviceList().get(i);
				if(device != null && !DataUtils.isEmpty(device.deviceCode)){
					userValues.put("DEVICE_CODE",device.deviceCode);
					break;
				}
			}
		}else{
			userValues.put("DEVICE_CODE",  "");
		}

		if (DataUtils.isEmpty(user.getUserID()))
		{
			where = "USER_ID is NULL";
		}
		else
		{
			where = "USER_ID = ?";
			selectionArgs = new String[] { user.getUserID() };
		}
		
		try
		{
			// Only update is called, so this method never creates a user row.
			contentResolver.update(UserProvider.USER_URI, userValues, where,
					selectionArgs);
		}
		catch (Exception e)
		{
			throw new ExecWithErrorCode("1", e.getMessage(), e);
		}

		// 更新User_Ex表记录
		
		if (user.getUserEX() != null)
		{
			ContentValues userexValues = new ContentValues();
			userexValues.put("HEADPICURL", user.getUserEX().getHeadPicUrl());
			userexValues.put("SMALLHEADPICURL", user.getUserEX()
					.getSmallHeadPicUrl());
			
			userexValues.put("USER_ID", user.getUserID());
			
			// where and selectionArgs are rebuilt for Users_Ex, and selectionArgs is reset to null
			// so no argument is bound to the IS NULL clause.
			if (DataUtils.isEmpty(user.getUserID()))
			{
				where = "USER_ID is NULL";
				selectionArgs = null;
			}
			else
			{
				where = "USER_ID = ?";
				selectionArgs = new String[] { user.getUserID() };
			}
			try
			{
				contentResolver.update(UserProvider.USER_EX_URI, userexValues,
						where, selectionArgs);
			}
			catch (Exception e)
			{
				throw new ExecWithErrorCode("1", e.getMessage(), e);
			}
		}
	}
}
