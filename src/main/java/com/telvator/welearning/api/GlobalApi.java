/*
 * Declares the app's HTTP endpoints for Retrofit 1, which builds an implementation at runtime,
 * mapping each method to one GET or POST path. Each @Query argument becomes a URL query parameter.
 * Every call returns an RxJava Observable that sends the request when subscribed and emits the
 * response decoded by the adapter's converter. GET calls fetch categories, scenes, course and
 * activity lists, details, reviews and member data, many paged by PageSize and PageIndex. POST
 * calls record user actions such as login, browsing, favouriting, downloading, learning, check-in
 * and reviewing; they carry their data in the query string and send the String argument as the
 * request body.
 */
package com.telvator.welearning.api;

import com.telvator.welearning.bean.UserCheckinActivity;
import com.telvator.welearning.bean.WrapActivityReview;
import com.telvator.welearning.bean.WrapCategory;
import com.telvator.welearning.bean.WrapMember;
import com.telvator.welearning.bean.WrapOffline;
import com.telvator.welearning.bean.WrapScene;
import com.telvator.welearning.bean.WrapSingleActivity;
import com.telvator.welearning.bean.WrapTrain;
import com.telvator.welearning.bean.WrapTrainDetail;
import com.telvator.welearning.bean.WrapTrainFile;
import com.telvator.welearning.bean.WrapTrainReview;
import com.telvator.welearning.bean.WrapUserstr;
import com.telvator.welearning.bean.WrapUserModel;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

/**
 * An instance may be created from the RestAdapter built in HttpModule. In that case its
 * interceptor adds uuid, app_flag, vcode, vname and, once logged in, user_id and access_token to
 * every call, so the methods below list only their own parameters.
 */
public interface GlobalApi {

    /**
     * Interface fields are implicitly public static final, so these codes are compile-time
     * constants readable by any class.
     */
    int TYPE_SMS_REGISTER = 0;

    int TYPE_SMS_IFORGET_PASSWORD = 2;

    /**
     * register, resetPassword and edit post to the same path and differ only in which query
     * parameters they attach. Retrofit 1 leaves a query parameter out of the URL when its String
     * value is null. The type body is serialized by the adapter's converter, which for a
     * GsonConverter yields a JSON string.
     */
    @POST("/restauction/user_register")
    Observable<WrapUserModel> register(@Query("mobile") String cellphone,
                                       @Query("password") String password, @Query("login") String login, @Query("contact") String contact,
                                       @Query("name") String name, @Body String type);

    /**
     * Sends the same request as register without login, contact and name, so the server receives
     * only mobile and password.
     */
    @POST("/restauction/user_register")
    Observable<WrapUserModel> resetPassword(@Query("mobile") String cellphone,
                                            @Query("password") String password, @Body String type);

    /**
     * Matches register in path and parameters; only the method name differs for callers.
     */
    @POST("/restauction/user_register")
    Observable<WrapUserModel> edit(@Query("mobile") String cellphone,
                                   @Query("password") String password, @Query("login") String login, @Query("contact") String contact,
                                   @Query("name") String name, @Body String type);

    /**
     * 使用账号密码登陆
     *
     * @param loginId
     * @param loginPassword
     */
    @POST("/Api/UserLogin")
    Observable<WrapUserstr> postLogin(@Query("loginId") String loginId,
                                   @Query("loginPassword") String loginPassword,
                                   @Body String type);

    /**
     * Sends the same login request as postLogin; only the declared result type differs. The
     * converter must be able to produce a String from the response body, instead of a WrapUserstr.
     */
    @POST("/Api/UserLogin")
    Observable<String> postLogins(@Query("loginId") String loginId,
                                  @Query("loginPassword") String loginPassword,
                                  @Body String type);


    /**
     * 获取分类
     */
    @GET("/Api/GetCategories")
    Observable<WrapCategory> getCategories();


    /**
     * 获取场景
     */
    @GET("/Api/GetScenes")
    Observable<WrapScene> getScenes();

    /// <summary>
    /// 加载线下培训
    /// </summary>
    @GET("/Api/GetActivities")
    Observable<WrapOffline> getActivities(@Query("Status") int status, @Query("PageSize") int pageSize,
                                          @Query("PageIndex") int pageIndex);

    /**
     * 搜索
     */
    @GET("/Api/SearchTrains")
    Observable<WrapTrain> getSearchTrains(@Query("MemberId") int memberId,
                                          @Query("SearchWord") String searchWord,
                                          @Query("SortField") String sortField,
                                          @Query("PageSize") int page_size,
                                          @Query("PageIndex") int currpage,
                                          @Query("IsWeLearning") int isWeLearning,
                                          @Query("IsELearning") int isELearning,
                                          @Query("IsOffline") int isOffline,
                                          @Query("IsVoice") int isVoice,
                                          @Query("IsVideo") int isVideo,
                                          @Query("IsPdf") int isPdf,
                                          @Query("IsH5") int isH5
    );

    /**
     * 分类课程
     */
    @GET("/Api/GetCategoryTrains")
    Observable<WrapTrain> getCategoryTrains(@Query("MemberId") int memberId,
                                            @Query("MainCategoryId") int mainCategoryId,
                                            @Query("SubCategoryId") int subCategoryId,
                                            @Query("SortField") String sortField,
                                            @Query("PageSize") int page_size,
                                            @Query("PageIndex") int currpage,
                                            @Query("IsWeLearning") int isWeLearning,
                                            @Query("IsELearning") int isELearning,
                                            @Query("IsOffline") int isOffline
    );

    /**
     * 场景课程
     */
    @GET("/Api/GetSceneTrains")
    Observable<WrapTrain> getSceneTrain(@Query("MemberId") int memberId,
                                        @Query("MainSceneId") int mainSceneId,
                                        @Query("SubSceneId") int subSceneId,
                                        @Query("SortField") String sortField,
                                        @Query("PageSize") int page_size,
                                        @Query("PageIndex") int currpage,
                                        @Query("IsWeLearning") int isWeLearning,
                                        @Query("IsELearning") int isELearning,
                                        @Query("IsOffline") int isOffline
    );

    /**
     * 我关注的课程
     */
    @GET("/Api/GetMyFavorityTrains")
    Observable<WrapTrain> getMyFavorityTrains(@Query("MemberId") int memberId,
                                              @Query("SortField") String sortField,
                                              @Query("PageSize") int page_size,
                                              @Query("PageIndex") int currpage,
                                              @Query("IsWeLearning") int isWeLearning,
                                              @Query("IsELearning") int isELearning,
                                              @Query("IsOffline") int isOffline
    );

    /**
     * 学过的课程
     */
    @GET("/Api/GetMyLearnTrains")
    Observable<WrapTrain> getMyLearnTrains(@Query("MemberId") int memberId,
                                           @Query("SortField") String sortField,
                                           @Query("PageSize") int page_size,
                                           @Query("PageIndex") int currpage,
                                           @Query("IsWeLearning") int isWeLearning,
                                           @Query("IsELearning") int isELearning,
                                           @Query("IsOffline") int isOffline
    );
    /**
     * 未学习的课程
     */
    @GET("/Api/GetMyUnLearnTrains")
    Observable<WrapTrain> getMyUnLearnTrains(@Query("MemberId") int memberId,
                                             @Query("SortField") String sortField,
                                             @Query("PageSize") int page_size,
                                             @Query("PageIndex") int currpage,
                                             @Query("IsWeLearning") int isWeLearning,
                                             @Query("IsELearning") int isELearning,
                                             @Query("IsOffline") int isOffline
    );
    /**
     * 下载的课程
     */
    @GET("/Api/GetMyDownloadTrains")
    Observable<WrapTrainFile> getMyDownloadTrains(@Query("MemberId") int memberId,
                                                  @Query("PageSize") int page_size,
                                                  @Query("PageIndex") int currpage,
                                                  @Query("Status") int status
    );

    /**
     * 未下载的课程
     */
    @GET("/Api/GetMyUnDownloadTrains")
    Observable<WrapTrainFile> getMyUnDownloadTrains(@Query("MemberId") int memberId,
                                                    @Query("PageSize") int page_size,
                                                    @Query("PageIndex") int currpage
    );
    /**
     * 看过的课程
     */
    @GET("/Api/GetMyBrowseTrains")
    Observable<WrapTrain> getMyBrowseTrains(@Query("MemberId") int memberId,
                                            @Query("SortField") String sortField,
                                            @Query("PageSize") int page_size,
                                            @Query("PageIndex") int currpage,
                                            @Query("IsWeLearning") int isWeLearning,
                                            @Query("IsELearning") int isELearning,
                                            @Query("IsOffline") int isOffline
    );

    /**
     * 课程详情
     */
    @GET("/Api/GetTrainDetail")
    Observable<WrapTrainDetail> getTrainDetail(@Query("MemberId") int memberId,
                                               @Query("TrainId") int trainId

    );

    /**
     * The Java argument is named mTrainId, but the wire name comes from the annotation, so the
     * value is sent as ActivityId.
     */
    @GET("/Api/GetActivityDetail")
    Observable<WrapSingleActivity> getActivityDetail(@Query("MemberId") int memberId,
                                                     @Query("ActivityId") int mTrainId
    );

    /**
     * Fetches reviews for one course a page at a time: PageSize sets the rows per page and
     * PageIndex picks the page. The caller's memberId travels alongside as MemberId, so a paged
     * list needs a stable PageSize between requests.
     */
    @GET("/Api/GetTrainReviews")
    Observable<WrapTrainReview> getTrainReviews(@Query("MemberId") int memberId,
                                                @Query("TrainId") int trainId,
                                                @Query("PageSize") int pageSize,
                                                @Query("PageIndex") int pageIndex

    );

    /**
     * The activity counterpart of getTrainReviews, with the same paging pair, keyed by ActivityId.
     */
    @GET("/Api/GetActivityReviews")
    Observable<WrapActivityReview> getActivityReviews(@Query("MemberId") int memberId,
                                                      @Query("ActivityId") int activityId,
                                                      @Query("PageSize") int pageSize,
                                                      @Query("PageIndex") int pageIndex
    );

    /**
     * Takes a single parameter: the member is identified only by the MemberId query value.
     */
    @GET("/Api/GetMemberDetail")
    Observable<WrapMember> getMemberDetail(@Query("MemberId") int memberId
    );

    /**
     * Despite its get prefix, this is a POST that submits an activity review. Score and Content
     * travel as query parameters, and Retrofit 1 URL-encodes the Content text, so spaces and
     * non-ASCII characters are escaped in the URL.
     */
    @POST("/Api/UserReviewActivity")
    Observable<UserCheckinActivity> getUserReviewActivity(@Query("ActivityId") int activityId,
                                                          @Query("MemberId") int memberId,
                                                          @Query("Score") int score,
                                                          @Query("Content") String content,
                                                          @Body String type
    );

    /**
     * This and the following action posts share one result type, UserCheckinActivity, so callers
     * decode every action reply the same way. Each sends a TrainId or ActivityId plus a MemberId.
     */
    @POST("/Api/UserBrowseTrain")
    Observable<UserCheckinActivity> postUserBrowseTrain(@Query("TrainId") int TrainId,
                                                        @Query("MemberId") int memberId,
                                                        @Body String type
    );
    /**
     * Records a check-in for one activity by one member; the body is only the type string.
     */
    @POST("/Api/UserCheckinActivity")
    Observable<UserCheckinActivity> postUserCheckinActivity(@Query("ActivityId") int activityId,
                                                            @Query("MemberId") int memberId,
                                                            @Body String type
    );
    /**
     * Marks a course as a favourite for the member, following the same TrainId plus MemberId
     * pattern.
     */
    @POST("/Api/UserFavorityTrain")
    Observable<UserCheckinActivity> postUserFavorityTrain(@Query("TrainId") int TrainId,
                                                          @Query("MemberId") int memberId,
                                                          @Body String type
    );
    /**
     * DownloadStatus is sent unchanged as an int; this interface gives its values no meaning.
     */
    @POST("/Api/UserDownloadTrain")
    Observable<UserCheckinActivity> postUserDownloadTrain(@Query("TrainId") int TrainId,
                                                          @Query("MemberId") int memberId,
                                                          @Query("DownloadStatus") int DownloadStatus,
                                                          @Body String type
    );

    /**
     * Follows the same pattern as postUserDownloadTrain, with LearningStatus as the state value.
     */
    @POST("/Api/UserLearnTrain")
    Observable<UserCheckinActivity> postUserLearnTrain(@Query("TrainId") int TrainId,
                                                       @Query("MemberId") int memberId,
                                                       @Query("LearningStatus") int LearningStatus,
                                                       @Body String type
    );
    /**
     * The course counterpart of getUserReviewActivity, posting Score and Content for a TrainId.
     */
    @POST("/Api/UserReviewTrain")
    Observable<UserCheckinActivity> postUserReviewTrain(@Query("TrainId") int TrainId,
                                                        @Query("MemberId") int memberId,
                                                        @Query("Score") int Score,
                                                        @Query("Content") String Content,
                                                        @Body String type
    );

}
