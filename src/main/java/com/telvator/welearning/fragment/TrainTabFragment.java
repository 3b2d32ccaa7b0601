/*
 * Shows the detail of one training item inside TrainListsActivity. onCreate builds the account
 * manager and the REST API from HttpModule. onCreateView inflates and binds the layout, takes the
 * training id from the arguments or the activity's intent, and starts getListDatas, which fetches
 * the detail on an IO thread and handles it on the main thread. The reply fills header views owned
 * by the activity and this fragment's own text views, then replaces the list adapter with one
 * built from the training's files. Pending requests sit in mSubscriptions, which is cleared when
 * the view goes and cancelled for good on destroy.
 */
package com.telvator.welearning.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.TelvatorApp;
import com.telvator.welearning.R;
import com.telvator.welearning.activity.TrainListsActivity;
import com.telvator.welearning.adapter.TrainDetailAdapter;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.Train;
import com.telvator.welearning.bean.Trainfile;
import com.telvator.welearning.bean.WrapTrainDetail;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.PreferencesUtils;
import com.telvator.welearning.utils.Utils;
import com.telvator.welearning.view.GridItemDecoration;
import com.telvator.welearning.view.VerticalSpaceItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.squareup.picasso.Picasso;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;

import retrofit.RestAdapter;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TrainTabFragment extends Fragment {

	private Activity activity;
	private View contentView;

	@Bind(R.id.listViewtrain)
	ListView listViewtrain;
	@Bind(R.id.tv_notice)
	TextView tv_notice;
	@Bind(R.id.tv_summary)
	TextView tv_summary;
	@Bind(R.id.train_loading_vpp)
	ProgressBar train_loading_vpp;
	@Bind(R.id.tv_detail)
	TextView tv_detail;
	@Bind(R.id.tv_speed)
	TextView tv_speed;


	private ViewHolderOne viewHolderOne;

	private RestAdapter mRestAdapter;
	private GlobalApi mGlobalApi;

	private AccountManager mAccountManager;
	/**
	 * Holds the running detail requests; it is cleared in onDestroyView and unsubscribed in
	 * onDestroy.
	 */
	private CompositeSubscription mSubscriptions = new CompositeSubscription();

	private int categoryId;
	private int auctionStatus;
	private TelvatorApp AuctionContext;
	int trainId;
	/**
	 * Stays 0 when the account manager has no user, and 0 is then sent as the user id in the
	 * detail request.
	 */
	int userId = 0;
	private WrapUserModel.User loginUser;
	private TrainDetailAdapter adapter;
	private Context mContext;
	UltimateRecyclerView mRecyclerViewLists;
	ProgressBar pbLoadingVpp;
	Train train;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs after onAttach, so activity is already the host when the attached context was an
		// Activity.
		HttpModule mHttpModule = new HttpModule(activity);
		mAccountManager = mHttpModule.providesAccountManager();
		if (mAccountManager.getUser() != null) {
			this.userId = mAccountManager.getUser().id;
			this.loginUser = mAccountManager.getUser();
		}
		this.mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
		this.mGlobalApi = mRestAdapter.create(GlobalApi.class);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		contentView = inflater.inflate(R.layout.fragment_train_detail,
				container, false);
		ButterKnife.bind(this, contentView);
		viewHolderOne = new ViewHolderOne();

		// Arguments take precedence. Without them, the status comes from preferences with default
		// -1 and the id comes from the activity intent with default 0. With arguments, a missing
		// key reads as 0.
		if (getArguments() != null) {
			this.auctionStatus = getArguments().getInt("auction_status");
			this.trainId =  getArguments().getInt("TrainId");
		} else {
			this.auctionStatus = PreferencesUtils.getInt(activity,
					"cur_auction_status", -1);
			this.trainId =  getActivity().getIntent().getIntExtra("TrainId", 0);
		}
		categoryId = PreferencesUtils.getInt(activity, "cur_category_id", 0);
		 // Casts the host to TrainListsActivity, so a different host fails here with
		 // ClassCastException.
		 activity  =(TrainListsActivity)getActivity();

		// The reply is delivered on the main thread, which is busy running this method, so the
		// placeholder adapter below is set before onNext, if it comes, replaces it.
		getListDatas(activity);
		// Placeholder with no files and status 2, so the list has an adapter until the detail
		// arrives.
		adapter = new TrainDetailAdapter(activity, null, loginUser, 2,
				train_loading_vpp,tv_detail,tv_speed, activity);
		listViewtrain.setAdapter(adapter);

		return contentView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initViews(View v) {

		mRecyclerViewLists.setLayoutManager(new LinearLayoutManager(activity));
		mRecyclerViewLists.addItemDecoration(new VerticalSpaceItemDecoration(6));
		mRecyclerViewLists.addItemDecoration(new GridItemDecoration());
		mRecyclerViewLists.enableLoadmore();
		mRecyclerViewLists.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
					@Override
					public void loadMore(int itemsCount, int maxLastVisiblePosition) {
						viewHolderOne.loading = true;
						viewHolderOne.refresh = false;
					}
				});
		mRecyclerViewLists
				.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {

						reload();

					}
				});
		adapter = new TrainDetailAdapter(activity, null, loginUser, 0,
				train_loading_vpp,tv_detail,tv_speed, activity);
		reload();
	}

	private void getListDatas(final Context context) {
		// subscribeOn moves the request to an IO thread, and observeOn brings the result back to
		// the main thread, where the view updates in onNext must run.
		Subscription subscription = mGlobalApi.getTrainDetail(userId,this.trainId)
				.subscribeOn(Schedulers.io())
				.doOnNext(new Action1<WrapTrainDetail>() {

					@Override
					public void call(WrapTrainDetail wrap) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<WrapTrainDetail>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// Errors are only logged, and the placeholder adapter stays.
						Timber.e(e, "getListDatas");
					}

					@Override
					public void onNext(WrapTrainDetail wrap) {

						// A null reply changes nothing on screen.
						if (wrap != null) {

							 train = wrap.train;  
							 // The author, star, cover, status and rating views live in the
							 // activity layout, so they are looked up on the activity. onNext
							 // cannot run after onDestroyView because the subscription is cleared
							 // there.
							 TrainListsActivity ac =(TrainListsActivity)getActivity();
							 
							TextView auther = (TextView) ac.findViewById(R.id.tv_authertitle);
							TextView tv_star = (TextView) ac.findViewById(R.id.tv_star);
							ImageView iv_cover = (ImageView) ac.findViewById(R.id.iv_cover);
							TextView ltitle = (TextView) ac.findViewById(R.id.learnstatus);
							ltitle.setText(String.valueOf(train.TrainLearnStatus));
							
							TextView reviewtitle = (TextView) ac.findViewById(R.id.reviewstatus);
							reviewtitle.setText(String.valueOf(train.TrainReviewStatus));
							ProperRatingBar lowerRatingBar =(ProperRatingBar)ac.findViewById(R.id.lowerRatingBar);
							auther.setText(train.Author);
							tv_star.setText(String.valueOf(train.ReviewAverage) + "分");
							// The rating bar takes whole stars, so an average of 4.7 shows 4 stars
							// while tv_star shows 4.7.
							lowerRatingBar.setRating((int)train.ReviewAverage);
							tv_notice.setText(train.TrainTypeNotice);
							tv_summary.setText(train.Summary);
							if(train.Picture != null){
								String pictureUrl = BuildConfig.END_POINT;
								// Adds a slash between the endpoint and the path only when the
								// path lacks a leading one: picture img/a.jpg gives
								// END_POINT/img/a.jpg, and /img/a.jpg gives the same.
								if(!train.Picture.startsWith("/")){
									pictureUrl = pictureUrl +"/";
								}
								pictureUrl = pictureUrl + train.Picture;
								Picasso.with(ac).load(pictureUrl).into(iv_cover);
							}

							// The learn status becomes the adapter's status argument, replacing
							// the 2 used by the placeholder.
							int status = train.TrainLearnStatus;

							List<Trainfile> trainfiles = wrap.trainfiles;
							adapter = new TrainDetailAdapter(context,trainfiles,loginUser, status,train_loading_vpp,tv_detail,tv_speed, activity);
							listViewtrain.setAdapter(adapter);

						}
					}
				});

		// Tracked so that onDestroyView and onDestroy cancel it. A CompositeSubscription that is already
		// unsubscribed cancels anything added later at once.
		mSubscriptions.add(subscription);
	}


	private void reload() {

		mRecyclerViewLists.enableLoadmore();
		viewHolderOne.page_index = 1;
		viewHolderOne.loading = false;
		viewHolderOne.refresh = true;
		viewHolderOne.keywords = "";
	}

	/**
	 * Fetches the detail for the current trainId again; keywords does not enter the request.
	 */
	public void refresh(String keywords) {
		getListDatas(activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("onActivityResult", resultCode + "");
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Utils.clearAllAuctionStatus(activity);
		contentView = null;
		// Sets the bound view fields to null through the generated binder, so no view field may be
		// used after this point.
		ButterKnife.unbind(this);
		// a reply for the unbound views is dropped: a new view loads its list again
		mSubscriptions.clear();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mSubscriptions.unsubscribe();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// activity stays unset when the context is not an Activity.
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Paging and search state for the list: page size 10, a page index starting at 1, and loading
	 * and refresh flags that reload resets.
	 */
	static class ViewHolderOne {
		private String keywords;
		private boolean loading;
		private boolean refresh;

		private int per_page = 10;
		private int page_index = 1;
	}
}
