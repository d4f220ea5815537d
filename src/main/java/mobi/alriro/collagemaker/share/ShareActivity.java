/*
 * Shows a finished collage bitmap and lets the user save it or send it to one of several share
 * targets. onCreate takes the bitmap from SwapBitmap.swapIn and clears that slot, and onDestroy
 * recycles it. Each share button stores a ShareType in the shareType field and calls toShare,
 * which switches on that value to the matching helper and logs an analytics event. A clip-history
 * panel and a copy dialog both use the application-wide string list, which is written to
 * preferences on back press and on destroy. The ad area first gets an in-house image, and a
 * network ad replaces it once loaded.
 */
package mobi.alriro.collagemaker.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.google.android.gms.ads.AdListener;

import java.util.HashMap;

import mobi.alriro.collagemaker.R;
import mobi.alriro.collagemaker.activity.HomeActivity;
import mobi.alriro.collagemaker.activity.SysConfig;
import mobi.alriro.collagemaker.application.CollagemakerApplication;
import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.ad.AD300_250AdmobLoder;
import mobi.alriro.lib.ad.AdLoaderFactory;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.bitmap.output.save.SaveDIR;
import mobi.alriro.lib.bitmap.output.save.SaveDoneListener;
import mobi.alriro.lib.bitmap.output.save.SaveToSD;
import mobi.alriro.lib.bitmap.output.share.ShareTag;
import mobi.alriro.lib.bitmap.output.share.ShareToApp;
import mobi.alriro.lib.bitmap.output.share.ShareToFacebook;
import mobi.alriro.lib.bitmap.output.share.ShareToInstagram;
import mobi.alriro.lib.bitmap.output.share.ShareToMail;
import mobi.alriro.lib.bitmap.output.share.ShareToNoTagApp;
import mobi.alriro.lib.otherapp.OtherApp;
import mobi.alriro.lib.packages.OtherAppPackages;
import mobi.alriro.lib.rate.Feedback;
import mobi.alriro.lib.rate.RateAgent;
import mobi.alriro.lib.swap.SwapBitmap;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.lib.sysutillib.SysInfoUtil;

public class ShareActivity extends FragmentActivityTemplate{

	/**
	 * Created during construction on the main thread, so runnables posted here from save callbacks
	 * and the delayed rate prompt run on the main thread.
	 */
	private Handler handler = new Handler();
	private Bitmap shareBitmap;
	/**
	 * Set only by a completed save; until then tapping the preview image does nothing.
	 */
	private Uri shareUri;
	public FrameLayout clipHistoryLayout;
	public ClipHistoryLayout clipHistoryView;
	private ShareCopyDialog copyDialog;
	/**
	 * In-house ad image shown in the ad container until a network ad loads; set to null once it is
	 * removed.
	 */
	private ImageView fcImageView;
	private LinearLayout adContainer;
	private View rootView;

	/**
	 * Limits the save button to one save, and one scheduled rate prompt, per activity instance. A
	 * failed save sets it again, so the button can retry.
	 */
	private boolean isFirstClick = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_view);

		rootView = findViewById(R.id.root_layout);
		// Clearing the static slot right after reading it means the static field no longer points
		// at the bitmap this instance will later recycle.
		shareBitmap=SwapBitmap.swapIn;
		SwapBitmap.swapIn=null;

		if(null==shareBitmap || shareBitmap.isRecycled()){
			ShareActivity.this.finish();
			Toast.makeText(ShareActivity.this, getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
		}else{
			// 1:1
			if( shareBitmap.getWidth() == shareBitmap.getHeight()) {
				Answers.getInstance().logCustom(new CustomEvent("scale")
								.putCustomAttribute("share","1:1") );
			} else {
				Answers.getInstance().logCustom(new CustomEvent("scale")
								.putCustomAttribute("share","5:4") );

			}

		}

		clipHistoryLayout = (FrameLayout) findViewById(R.id.clipHistory_layout);
		// The panel is created but not attached here; its back button and a row tap both detach it
		// from clipHistoryLayout and hide that container.
		clipHistoryView = new ClipHistoryLayout(this);
		clipHistoryView.setBtnClipBckClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clipHistoryLayout.removeView(clipHistoryView);
				clipHistoryLayout.setVisibility(View.INVISIBLE);
			}
		});
		clipHistoryView.setClipListViewOnItemClcikListener(new ClipListAdapter.OnItemClickListener() {
			@Override
			public void itemClick(View view, int position) {
				// copyDialog is assigned later in onCreate, but this callback only runs on a tap
				// after onCreate returns, so the field is set by then. The chosen string fills the
				// dialog's text field and the dialog is shown again.
				copyDialog.editText.setText(CollagemakerApplication.stringList.get(position));
				clipHistoryLayout.removeView(clipHistoryView);
				clipHistoryLayout.setVisibility(View.INVISIBLE);
				showCopyDialog();
			}
		});


		findViewById(R.id.btn_share_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isFirstClick){
					ShareActivity.this.shareType= ShareType.SAVE;
					ShareActivity.this.toShare();

					// The rate prompt is scheduled 100 ms after the save starts, with a limit of 1
					// passed to RateAgent; its feedback option opens the mail chooser in
					// toMailFeedback.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							RateAgent.setLimit(1);
							RateAgent.active(ShareActivity.this, new Feedback() {

								@Override
								public void startFeedback() {
				toMailFeedback(ShareActivity.this);
								}
							});
						}
					}, 100);
					isFirstClick = false;
				}
			}
		});
		findViewById(R.id.btn_share_ins).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareActivity.this.shareType= ShareType.INS;
				ShareActivity.this.toShare();
			}
		});
		findViewById(R.id.btn_share_facebook).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareActivity.this.shareType= ShareType.FACEBOOK;
				ShareActivity.this.toShare();
			}
		});
		findViewById(R.id.btn_share_twitter).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareActivity.this.shareType= ShareType.TWITTER;
				ShareActivity.this.toShare();
			}
		});

		findViewById(R.id.btn_share_message).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareActivity.this.shareType= ShareType.MESSAGE;
				ShareActivity.this.toShare();
			}
		});
		findViewById(R.id.btn_share_mail).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareActivity.this.shareType= ShareType.MAIL;
				ShareActivity.this.toShare();
			}
		});

		findViewById(R.id.btn_share_whatsapp).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareActivity.this.shareType= ShareType.WHATSAPP;
				ShareActivity.this.toShare();
			}
		});


		findViewById(R.id.btn_share_more).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareActivity.this.shareType= ShareType.MORE;
				ShareActivity.this.toShare();
			}
		});
		View back=findViewById(R.id.save_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShareActivity.this.finish();
			}
		});
		ImageView saveImage = (ImageView) findViewById(R.id.save_image);
		saveImage.setImageBitmap(shareBitmap);
		// Opens the saved image in a viewer app, and only after a save has produced shareUri.
		saveImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != shareUri){
					Intent mIntent = new Intent(Intent.ACTION_VIEW);
					mIntent.setDataAndType(shareUri, "image/*");
					startActivity(mIntent);
				}
			}
		});
		findViewById(R.id.save_btn_backhome).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openMainActivity();
			}
		});

		copyDialog = new ShareCopyDialog(this, R.style.MyDialog);

		// Every label on the screen gets the app font in one loop rather than one call per view.
		TextView[] views={(TextView) findViewById(R.id.save_done),
				(TextView) findViewById(R.id.save_text),
				(TextView) findViewById(R.id.instagram_text),
				(TextView) findViewById(R.id.facebook_text),
				(TextView) findViewById(R.id.twitter_text),
				(TextView) findViewById(R.id.mail_text),
				(TextView) findViewById(R.id.more_text),
				(TextView) findViewById(R.id.whatsapp_text),
				(TextView) findViewById(R.id.message_text),
		};
		for(TextView view:views){
			view.setTypeface(CollagemakerApplication.TextFont);
		}
		Answers.getInstance().logContentView(new ContentViewEvent()
				.putContentType("Share Activity")
		);

		// The in-house image goes in first so the ad area is filled at once; the network ad
		// requested next removes it when it arrives.
		loadFotoCollageAd();//显示我们自家app广告图片
		loadAdmobNormalAd();


	}

	@Override
	public void onDestroy() {
		// Clip history is persisted before teardown; the bitmap is recycled only if it exists and
		// has not been recycled already.
		saveClipHistoryToNative();
		if (null != shareBitmap && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
		}
		BitmapUtil.RecycleImageView(fcImageView);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// Back is handled here without calling super: clip history is saved, then the clip panel
		// closes if it is showing, and the activity finishes only when the panel is already
		// hidden. Other keys get the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			saveClipHistoryToNative();
			if(clipHistoryLayout.getVisibility()==View.VISIBLE){
				clipHistoryLayout.removeView(clipHistoryView);
				clipHistoryLayout.setVisibility(View.INVISIBLE);
			}else{
				finish();
			}
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public enum ShareType {
		SAVE,INS,FACEBOOK,TWITTER,MAIL,MORE,WHATSAPP,MESSAGE
	}

	/**
	 * Written by each share button just before toShare runs; toShare reads it to pick the target.
	 */
	private ShareType shareType;

	public void toShare(){
		switch (shareType){
			case SAVE:
				toSaveImage();
				Answers.getInstance().logShare(new ShareEvent()
						.putMethod("Save")
				);
				break;
			case INS:
				// A stored value of "n" shares straight to Instagram, while "y" or no stored value
				// shows the copy dialog first. This case is the only one that logs no share event.
				String v = PreferencesUtil.get(this, "sysconfig", "hashtag");
				if(v!=null && !"y".equals(v)){
					toInsImage();
				}else{
					showCopyDialog();
				}
				break;
			case FACEBOOK:
				toFaceBookImage();
				Answers.getInstance().logShare(new ShareEvent()
						.putMethod("Facebook")
				);
				break;
			case TWITTER:
				toTwitterImage();
				Answers.getInstance().logShare(new ShareEvent()
						.putMethod("Twitter")
				);
				break;
			case MAIL:
				toMailImage();
				Answers.getInstance().logShare(new ShareEvent()
						.putMethod("Mail")
				);
				break;
			case MORE:
				toMoreImage();
				Answers.getInstance().logShare(new ShareEvent()
						.putMethod("More")
				);
				break;
			case WHATSAPP:
				toWhatsApp();
				Answers.getInstance().logShare(new ShareEvent()
						.putMethod("whatsapp")
				);
				break;
			case MESSAGE:
				toMessageImage();
				Answers.getInstance().logShare(new ShareEvent()
						.putMethod("Messenger")
				);
				break;

		}
	}
	public void toSaveImage(){
		showProcessDialog();
		// Saves as JPEG into the app directory; both callbacks post to handler before touching
		// views, so UI work runs on the main thread whichever thread the saver reports on.
		SaveToSD.saveImage(this, shareBitmap, SaveDIR.APPDIR, Bitmap.CompressFormat.JPEG, new SaveDoneListener(){

			@Override
			public void onSaveDone(String savePath, Uri uri) {
				ShareActivity.this.shareUri =uri;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The path text, the mask over the preview and dismissing the progress
						// dialog all depend on a non-null uri.
						if(ShareActivity.this.shareUri !=null){
							TextView text=(TextView) ShareActivity.this.findViewById(R.id.save_done);
							text.setTextSize(13);
							text.setText(ShareActivity.this.shareUri.getPath());
							ShareActivity.this.findViewById(R.id.save_image_mask).setVisibility(View.VISIBLE);
							ShareActivity.this.dismissProcessDialog();
						}
					}
				});

			}

			@Override
			public void onSavingException(Exception e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ShareActivity.this, ShareActivity.this.getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
						dismissProcessDialog();
						isFirstClick = true;
					}
				});
			}});
	}
	public void showCopyDialog() {
		copyDialog.setShareActivity(this);
		copyDialog.show();
	}

	public void toInsImage() {
		ShareToInstagram.shareImage(this, shareBitmap, true);
	}
	public void toMoreImage() {
		ShareToNoTagApp.shareImage(this, shareBitmap);
	}
	public void toFaceBookImage() {
		ShareToFacebook.shareImage(this, shareBitmap);
	}

	public void toMessageImage() {
		ShareToFacebook.shareImageToMessageFromBitmap(this, shareBitmap);

	}

	public void toTwitterImage() {
		// Twitter and WhatsApp go through the same generic helper and differ only in the target
		// package; both pass the default share tag and the same "sharetw" key.
		ShareToApp.shareImage(this, OtherAppPackages.twitterPackage, "sharetw", ShareTag.getDefaultTag(this), shareBitmap);
	}

	public void toMailImage() {
		ShareToMail.shareImage(this, shareBitmap);
	}
	public void toWhatsApp() {
		ShareToApp.shareImage(this, OtherAppPackages.whatsappPackage, "sharetw", ShareTag.getDefaultTag(this), shareBitmap);
	}
	public void openMainActivity() {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		this.finish();
	}

	/**
	 * Opens a chooser for a mail to a fixed feedback address with an empty CC list and the subject
	 * Feedback; the message/rfc822 type steers the chooser to mail apps. Any failure, such as no
	 * app to handle the intent, is printed and swallowed.
	 */
	public static void toMailFeedback(Activity activity){
		try{
			Intent data=new Intent(Intent.ACTION_SEND_MULTIPLE);
			String[] tos={"feedback@app.example"};
			String[] ccs={};
			data.putExtra(Intent.EXTRA_EMAIL, tos);
			data.putExtra(Intent.EXTRA_CC, ccs);
			data.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
			data.setType("message/rfc822");
			activity.startActivity(Intent.createChooser(data, "Choose Email Client"));
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * Stores the list as a map keyed by index text: a list of "a" then "b" becomes {"0": "a", "1":
	 * "b"}, saved under the "clip" preference name. Order can be rebuilt only from those keys,
	 * since a HashMap keeps none.
	 */
	private void saveClipHistoryToNative() {
		HashMap<String,String> clipMap = new HashMap<String, String>();
		for (int i = 0; i < CollagemakerApplication.stringList.size(); i++) {
			clipMap.put(String.valueOf(i), CollagemakerApplication.stringList.get(i));
		}
		PreferencesUtil.save(this,"clip",clipMap);
	}

	protected void loadAdmobNormalAd(){
		// No ad is requested offline or when the web view may not open, and in that case the
		// in-house image stays in place.
		if (!SysInfoUtil.isConnectingToInternet(CollagemakerApplication.context) || SysInfoUtil.isWebViewMayNotOpen(this)){
			return;
		}
		try {
			adContainer = (LinearLayout) rootView.findViewById(R.id.ad_view);
			adContainer.setVisibility(View.VISIBLE);
			final AD300_250AdmobLoder adLoder = AdLoaderFactory.get300_250AdLoader();
			adLoder.loadAdView(this, adContainer, SysConfig.admob_share_id);

			// Once the network ad has loaded, the in-house image is removed and the field nulled,
			// so the field no longer points at a view outside the container.
			adLoder.getAdView().setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();

					if (fcImageView!= null) {
						adContainer.removeView(fcImageView);
						fcImageView = null;
					}
				}
			});
		} catch (Exception e) {
		}
	}

	private void loadFotoCollageAd(){//加载我们自家app的广告
		try {
			// The null check keeps a second call from adding another image while one is already in
			// the container.
			if(fcImageView==null){
				adContainer = (LinearLayout) findViewById(R.id.ad_view);
				adContainer.setVisibility(View.VISIBLE);
				Bitmap adbg = BitmapUtil.getImageFromAssetsFile(getResources(), "ad/photocollage_native.jpg");
				fcImageView = new ImageView(CollagemakerApplication.context);
				fcImageView.setImageBitmap(adbg);
				fcImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// A tap opens the named app's home activity, or its store listing when
						// that activity cannot be opened.
						OtherApp.openIntentOrInMarket(CollagemakerApplication.context, "mobi.alriro.fotocollage","mobi.alriro.fotocollage.activity.HomeActivity");
					}
				});
				adContainer.addView(fcImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
		} catch (Exception e) {

		}
	}

}
