/*
 * Takes share parameters from the launching intent and posts them to Sina Weibo or WeChat, then
 * reports the result with toasts. onCreate reads the extras, prepares the thumb bitmap and
 * registers both SDK handles before sending anything. A platform value of 2 goes to Weibo, as a
 * multi message or a single message depending on the SDK version. Any other value goes to WeChat
 * and is used as the request scene. Replies arrive through onNewIntent, which hands the intent to
 * both SDKs, and land in onWeiboResponse or onResp. The thumb field is shared by onCreate,
 * buildWebpageObject and onDestroy, and onDestroy recycles it.
 */
package com.garvitor.ibody.ui.activity.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import unnamed.MultiMessage;
import unnamed.MultiMessageRequest;
import unnamed.SingleMessage;
import unnamed.SingleMessageRequest;
import unnamed.ToastUtil;
import unnamed.WeiboApi;
import unnamed.WeiboApiFactory;
import unnamed.WeiboResponse;
import unnamed.WeiboResultListener;

public class ShareActivity extends SportsBaseActivity implements WeiboResultListener, IWXAPIEventHandler {

	private static final String logTag = ShareActivity.class.getSimpleName();

	private String shareTitle;
	private String shareContent;
	private String shareLinkUrl;
	private String shareType;
	/**
	 * Target code from the extra targetPlatform: 2 selects Weibo, and any other value is passed to
	 * WeChat as the scene.
	 */
	private int platform;
	private int imageId;
	
	private IWXAPI wxApi;
	private WeiboApi weiboApi;
	/**
	 * Set in onCreate, possibly replaced with the launcher icon by buildWebpageObject, and
	 * recycled in onDestroy.
	 */
	private Bitmap thumb;
	private Bundle extras = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = new Bundle();
		// The intent must carry extras, because the Bundle created on the previous line is
		// discarded and a null here fails at the first getInt.
		extras = getIntent().getExtras();
		platform = extras.getInt("targetPlatform");
		shareTitle = extras.getString("shareTitle");
		shareContent = extras.getString("shareContent");
		shareLinkUrl = extras.getString("shareLinkUrl");
		imageId = extras.getInt("imgID");
		shareType = extras.getString("type");

		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageId);
        if (null == bmp) {
        	// no thumbnail image available
        } else {
        	// Dividing by 1 keeps the source size, so both scale factors are 1.0 and a 200x120
        	// drawable gives a 200x120 thumb.
        	int width = bmp.getWidth()/1;
 	        int height = bmp.getHeight()/1;
 	        int clipWidth = bmp.getWidth();
 	        int clipHeight = bmp.getHeight();
 	        
 	        Matrix matrix = new Matrix();
 	        matrix.postScale((float)width / clipWidth, (float)height / clipHeight);
 	        thumb = Bitmap.createBitmap(bmp, 0, 0, clipWidth, clipHeight, matrix, true);
        }
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);

		weiboApi = WeiboApiFactory.createWeiboApi(ShareActivity.this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
        if (platform == 2) {
        	// sina
        	// 注册到新浪
        	weiboApi.registerApp();
        	// SDK versions from 10351 up get a multi message with both the thumb image and the
        	// webpage, while older ones get the webpage alone.
        	if (weiboApi.getSdkVersion() >= 10351) {
        		MultiMessage multiMessage = new MultiMessage();
        		
        		ImageObject imageObject = new ImageObject();
        		imageObject.b(thumb);
        		multiMessage.imageObject = imageObject;
        		multiMessage.webpageObject = buildWebpageObject();
        		
        		MultiMessageRequest multiMessageRequest = new MultiMessageRequest();
        		multiMessageRequest.requestId = String.valueOf(System.currentTimeMillis());
        		multiMessageRequest.message = multiMessage;
        		
        		// On a true return the activity stays open and waits for the reply through
        		// onNewIntent, and only a false return toasts and finishes here.
        		if (weiboApi.sendMultiMessage(ShareActivity.this, multiMessageRequest)) {
        		} else {
        			ToastUtil.showToast(ShareActivity.this, R.string.share_send_faild_weibo);
        			finish();
        		}
        	} else {
        		SingleMessage shareMessage = new SingleMessage();
        		shareMessage.webpageObject = buildWebpageObject();
        		SingleMessageRequest shareRequest = new SingleMessageRequest();
        		shareRequest.requestId = String.valueOf(System.currentTimeMillis());
        		shareRequest.message = shareMessage;
		
        		boolean isOK = weiboApi.sendSingleMessage(ShareActivity.this, shareRequest);
		
        		if (isOK) {
        		} else {
        			ToastUtil.showToast(ShareActivity.this, R.string.share_send_faild_weibo);
        			finish();
        		}
        	}
        } else {
        	// weixin
        	int wechatPlatform = platform;
			Bitmap thumbBitmap = thumb;

			WXMediaMessage msg = new WXMediaMessage();
			
			// The type recommend shares plain shareContent text with no title or thumbnail, and
			// every other type shares shareLinkUrl as a webpage.
			if ("recommend".equals(shareType)) {
				WXTextObject textObject = new WXTextObject();
				textObject.text = this.shareContent;
				msg.mediaObject = textObject;
			} else {
				WXWebpageObject webPage = new WXWebpageObject();
				webPage.webpageUrl = shareLinkUrl;
				msg.mediaObject = webPage;
				msg.title = shareTitle;
				try {
					if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
						// The WeChat thumbnail is an 80x80 copy encoded as PNG. If scaling or
						// encoding throws or runs out of memory, a toast appears and the message
						// is still sent without thumbData.
						Bitmap tempBit = Bitmap.createScaledBitmap(thumbBitmap, 80, 80, true);
						if (tempBit != null && !tempBit.isRecycled())
							msg.thumbData = compressToPng(tempBit);
					}
				} catch(Exception e) {
					ToastUtil.showToast(ShareActivity.this, R.string.share_faild);
				} catch(OutOfMemoryError e) {
					ToastUtil.showToast(ShareActivity.this, R.string.share_faild);
				}
			}
			
			msg.description = shareContent;

			com.tencent.mm.sdk.openapi.SendMessageToWX.Req req = new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
			if ("recommend".equals(shareType)) {
				req.transaction = createTransaction("text");
			} else {
				req.transaction = createTransaction("webpage");
			}
			req.message = msg;
			// The scene is the raw platform value, which is never 2 on this path.
			req.scene = wechatPlatform;
			
			
			// WeChat finishes the activity right after sendReq whatever it returns, and a false
			// return only adds a failure toast.
			if (wxApi.sendReq(req)) 
				finish();
			else {
				ToastUtil.showToast(ShareActivity.this, R.string.share_send_faild_winxin);
				finish();
			}
        }
	}
	
	/**
	 * Appends the current millisecond count to the prefix, so text and 1234 give text1234, and a
	 * null prefix yields only the number.
	 */
	private static String createTransaction(String prefix) {
		if (prefix == null)
			return String.valueOf(System.currentTimeMillis());
		return prefix + System.currentTimeMillis();
	}

	/**
	 * PNG is lossless, so the quality of 100 has no effect.
	 */
	private static byte[] compressToPng(Bitmap smallThumb) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		smallThumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] bytes = stream.toByteArray();
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
	
	/**
	 * 创建分享到微博时使用的网页对象。
	 * 
	 * @return 网页对象
	 */
	private WebpageObject buildWebpageObject() {
		WebpageObject weat = new WebpageObject();
		// Thirty-two hex characters, which is a random UUID with its four hyphens removed.
		weat.c = UUID.randomUUID().toString().replace("-", "");
		weat.d = shareTitle;
		weat.e = shareContent;
		try {
			// A missing or recycled thumb is replaced by the launcher icon and stored back in the
			// field, so onDestroy recycles it as well.
			if (thumb == null|| thumb.isRecycled()){
				thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			}
			if (thumb != null) {
				// Weibo gets a 60x60 copy, while the 80x80 size in onCreate applies only to
				// WeChat.
				Bitmap tempBit = Bitmap.createScaledBitmap(thumb, 60, 60,true);
				weat.a(tempBit);
			}
		} catch(Exception e) {
			ToastUtil.showToast(ShareActivity.this, R.string.share_faild);
		}catch(OutOfMemoryError e) {
			ToastUtil.showToast(ShareActivity.this, R.string.share_faild);
		}
		
		// For link L the value is L?eet followed by the millisecond count, so each share carries a
		// distinct query.
		weat.a = shareLinkUrl + "?eet" + System.currentTimeMillis();
		weat.g = shareContent;
		return weat;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 接收微博客户端返回的数据。
		weiboApi.handleResponse(intent, this);
		// The same intent is also handed to WeChat, which reports through onReq or onResp.
		wxApi.handleIntent(intent, this);
	}

	@Override
	public final void onWeiboResponse(WeiboResponse response) {
		// Codes 0, 1 and 2 each toast and finish, and any other code leaves the activity open with
		// no toast.
		switch (response.errorCode) {
		case 0:
			ToastUtil.showToast(ShareActivity.this, R.string.share_success);
            finish();
			break;
		case 1:
			ToastUtil.showToast(ShareActivity.this, R.string.share_cancel_weibo);
            finish();
			break;
		case 2:
			ToastUtil.showToast(ShareActivity.this, R.string.share_faild);
            finish();
			break;
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp){
		// This fallback text is what the toast shows for codes that reach default.
		String result = "返回";
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = getString(R.string.share_send_success);;
			// Only success finishes here, while cancel, -4 and other codes toast but keep the
			// activity open.
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = getString(R.string.share_send_cancel);
			break;
		case -4:
			result = getString(R.string.share_send_deny);;
			break;
		default:
			break;
		}
		ToastUtil.showToast(ShareActivity.this, result);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checking isRecycled keeps the bitmap from being recycled twice, and nulling the field
		// drops the reference.
		if(thumb!=null&&!thumb.isRecycled()){
			thumb.recycle();
			thumb = null;
		}
		System.gc();
	}

}
