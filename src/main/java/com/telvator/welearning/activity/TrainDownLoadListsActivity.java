/*
 * Shows a training's file list, hosted by the fragment at R.id.trainlist, under a toolbar with a
 * search icon and a back button. onCreate builds the REST client from the signed-in account and
 * takes its user id from it. The search icon opens the search screen for a result, and
 * onActivityResult uses that result either to refresh the fragment or to flag a change. The three
 * post methods share one pattern: an API call subscribed on the io scheduler, handled on the main
 * thread, with its subscription added to mSubscriptions.
 */
package com.telvator.welearning.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvator.welearning.BaseActivity;
import com.telvator.welearning.R;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.Train;
import com.telvator.welearning.bean.Trainfile;
import com.telvator.welearning.bean.UserCheckinActivity;
import com.telvator.welearning.fragment.TrainFileFragment;
import com.telvator.welearning.tools.DialogHandler;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.Utils;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Screen listing a training's files. It returns result code 20 with a "status" extra, and it
 * refreshes its file tabs when a child screen reports status "2" with result code 20.
 */
public class TrainDownLoadListsActivity extends BaseActivity {
	private Activity activity;
	private View contentView;
	private GlobalApi mGlobalApi;
	private RestAdapter mRestAdapter;
	@Bind(R.id.traintoolbar)
	Toolbar toolbar;
	@Bind(R.id.btn_back)
	ImageView btn_back;
	DialogHandler appdialog;
	ViewPager pager;
	Train train;
	List<Trainfile> datas;
	LinearLayout ll_container;
	ProperRatingBar lowerRatingBar;
	int trainId;
	public CompositeSubscription mSubscription = new CompositeSubscription();
	int userId = 1;
	private AccountManager mAccountManager;
	/**
	 * Collects the subscriptions of the three post methods; mSubscription above receives none in
	 * this class.
	 */
	private CompositeSubscription mSubscriptions = new CompositeSubscription();
	@Bind(R.id.iv_search)
	ImageView ivSearch;
	int learnStatus = 0;
	/**
	 * Becomes true only when a result with code 10 carries status "2".
	 */
	Boolean isChanged = false;
	int fromflag = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_file_home);
		ButterKnife.bind(this);
		toolbar = (Toolbar) findViewById(R.id.traintoolbar);
		toolbar.setTitle("");
		// The account manager must come first, because it supplies the user id that replaces the
		// default of 1 and configures the rest adapter that GlobalApi is created from.
		HttpModule mHttpModule = new HttpModule(this);
		mAccountManager = mHttpModule.providesAccountManager();
		userId = mAccountManager.getUser().id;
		mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
		mGlobalApi = mRestAdapter.create(GlobalApi.class);
		ivSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TrainDownLoadListsActivity.this,TrainSearchActivity.class);
				// Opens the search screen for a result; whatever it returns is handled by
				// onActivityResult below.
				startActivityForResult(intent, 20);
			}
		});
	}

	@OnClick({ R.id.btn_back })
	void click(View view) {
		switch (view.getId()) {

		case R.id.btn_back:
			// The fragment is refreshed before the result is set and the activity finishes, so the
			// status "1" reply goes out only after the refresh call.
			TrainFileFragment fm = (TrainFileFragment) getSupportFragmentManager()
					.findFragmentById(R.id.trainlist);
			 fm.refesh();
			 Intent intent = new Intent();
		        intent.putExtra("status", "1");
		        setResult(20, intent);
			finish();
			break;
		default:
			break;
		}

	}

	// Back key is intentionally ignored; leaving goes through the back button
	@Override
	public void onBackPressed() {

	}

	/**
	 * Reports that userId browsed training trainId. A successful reply changes nothing on screen,
	 * so only failures produce visible output, as a message dialog.
	 */
	private void postUserBrowseTrain() {
		float rating = lowerRatingBar.getRating();
		Subscription subscription = mGlobalApi
				.postUserBrowseTrain(trainId, userId, "")
				.subscribeOn(Schedulers.io())
				.doOnNext(new Action1<UserCheckinActivity>() {
					@Override
					public void call(final UserCheckinActivity wrap) {
					}

				}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<UserCheckinActivity>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						Timber.e(e, "quick register fail");
						String message;
						// A RetrofitError with an HTTP response gets its status and reason
						// appended. For example, 404 and "Not Found" give the base text followed
						// by ", code: 404, reason: Not Found". Without a response, as on a network
						// failure, the base text stands alone.
						if (e instanceof RetrofitError) {
							RetrofitError error = (RetrofitError) e;

							message = "网络出问题了，请稍候再试！";
							Response response = error.getResponse();
							if (response != null) {
								int code = response.getStatus();
								String reason = response.getReason();
								message = String.format("%s, code: %d, reason: %s",
										message, code, reason);
							}
							appdialog = new DialogHandler();
							appdialog.ShowMessage(TrainDownLoadListsActivity.this, message, "确定");
						} else {
							message = String.format("保存失败 %s", e.getMessage());
							appdialog = new DialogHandler();
							appdialog.ShowMessage(TrainDownLoadListsActivity.this, message, "确定");
							
						}


					}

					@Override
					public void onNext(UserCheckinActivity wrap) {
						if (wrap != null && wrap.success)

						{
							
						} else {

						}
					}

				});

		mSubscriptions.add(subscription);

	}

	/**
	 * Marks training trainId as a favorite for userId and shows a cancelable progress dialog until
	 * the call completes or fails. When a body arrives, the server's message is shown in a dialog
	 * whatever its success flag.
	 */
	private void postUserFavorityTrainData() {
		final ProgressDialog dialog = ProgressDialog.show(this, null, "载入中",
				true);
		dialog.show();
		dialog.setCancelable(true);
		final float rating = lowerRatingBar.getRating();
		
		Subscription subscription = mGlobalApi
				.postUserFavorityTrain(trainId, userId, "")
				.subscribeOn(Schedulers.io())
				.doOnNext(new Action1<UserCheckinActivity>() {
					@Override
					public void call(final UserCheckinActivity wrap) {
					}

				}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<UserCheckinActivity>() {
					@Override
					public void onCompleted() {
						// On success onCompleted follows onNext, so the progress dialog closes
						// after the message dialog has been opened.
						dialog.dismiss();
					}

					@Override
					public void onError(Throwable e) {
						// The dialog is dismissed here as well, because onCompleted is not called
						// after onError.
						dialog.dismiss();
						Timber.e(e, "quick register fail");
						String message;
						if (e instanceof RetrofitError) {
							RetrofitError error = (RetrofitError) e;

							message = "网络出问题了，请稍候再试！";
							Response response = error.getResponse();
							if (response != null) {
								int code = response.getStatus();
								String reason = response.getReason();
								message = String.format("%s, code: %d, reason: %s",
										message, code, reason);
							}
							appdialog = new DialogHandler();
							appdialog.ShowMessage(TrainDownLoadListsActivity.this, message, "确定");
						} else {
							message = String.format("保存失败 %s", e.getMessage());
							appdialog = new DialogHandler();
							appdialog.ShowMessage(TrainDownLoadListsActivity.this, message, "确定");
							
						}


					}

					@Override
					public void onNext(UserCheckinActivity wrap) {
						if (wrap != null)

						{
							appdialog = new DialogHandler();
							appdialog.ShowMessage(TrainDownLoadListsActivity.this, wrap.message, "确定");
							if (wrap.success) {

							}

						} else {

						}
					}

				});

		mSubscriptions.add(subscription);

	}

	/**
	 * Posts a review of training trainId with the value 1 and two empty strings. It handles
	 * progress and server messages like the favorite call, except that failures appear as toasts
	 * rather than dialogs.
	 */
	private void postUserReviewTrainData() {
		final ProgressDialog dialog = ProgressDialog.show(this, null, "载入中",
				true);
		dialog.show();
		dialog.setCancelable(true);
		float rating = lowerRatingBar.getRating();
		Subscription subscription = mGlobalApi
				.postUserReviewTrain(trainId, userId, 1, "", "")
				.subscribeOn(Schedulers.io())
				.doOnNext(new Action1<UserCheckinActivity>() {
					@Override
					public void call(final UserCheckinActivity wrap) {
					}

				}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<UserCheckinActivity>() {
					@Override
					public void onCompleted() {
						dialog.dismiss();
					}

					@Override
					public void onError(Throwable e) {
						dialog.dismiss();
						Timber.e(e, "quick register fail");
						String message;
						if (e instanceof RetrofitError) {
							RetrofitError error = (RetrofitError) e;

							message = "网络出问题了，请稍候再试！";
							Response response = error.getResponse();
							if (response != null) {
								int code = response.getStatus();
								String reason = response.getReason();
								message = String.format("%s, code: %d, reason: %s",
										message, code, reason);
							}
							Utils.ToastMessage(TrainDownLoadListsActivity.this, message);
						} else {
							Utils.ToastMessage(TrainDownLoadListsActivity.this, String.format("保存失败 %s", e.getMessage()));
						}

					}

					@Override
					public void onNext(UserCheckinActivity wrap) {
						if (wrap != null)

						{
							appdialog = new DialogHandler();
							appdialog.ShowMessage(TrainDownLoadListsActivity.this, wrap.message, "确定");
							if (wrap.success) {

							}

						} else {

						}
					}

				});

		mSubscriptions.add(subscription);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch depends only on resultCode. 20 refreshes the file tabs and 10, whose result
		// carries no file for refeshform, records the change.
		if (resultCode == 20) {
			if (data == null) {
				return;
			}
			// The extra is compared through toString, so it matches the String "2" and also any
			// extra whose string form is "2", such as the Integer 2.
			if (data.getExtras().get("status").toString().equals("2")) {
				TrainFileFragment fm = (TrainFileFragment) getSupportFragmentManager()
						.findFragmentById(R.id.trainlist);
				fm.refesh();
			}

		}else if(resultCode == 10){
			if (data == null) {
				return;
			}
			if (data.getExtras().get("status").toString().equals("2")) {
				isChanged = true;
			}
		}
	}
}
