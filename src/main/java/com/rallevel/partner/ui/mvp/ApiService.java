/*
 * Declares every server call as a Retrofit method that returns a cold Flowable: nothing is sent
 * until something subscribes, and each new subscription sends the request again. A
 * @Header("token") parameter puts its value in that header, and Retrofit leaves the header out
 * when the value is null; methods without that parameter never send a token. Bodies are the
 * prebuilt RequestBody the caller passes, such as one from ApiRequest.buildBody. The calls fall
 * into groups: codes and login, profile and points, bank card and withdrawal, member application,
 * city and area lookups, listings and projects, and build and customer entries.
 */
package com.rallevel.partner.ui.mvp;

import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.login.ManagerBean;
import com.rallevel.partner.ui.login.VerCodeBean;
import com.rallevel.partner.ui.main.SerValueData;
import com.rallevel.partner.ui.main.area.AreaData;
import com.rallevel.partner.ui.main.city.CityData;
import com.rallevel.partner.ui.main.flash.FlashBean;
import com.rallevel.partner.ui.main.house.BuildData;
import com.rallevel.partner.ui.main.preferred.PreferredDetailBean;
import com.rallevel.partner.ui.main.shelf.EstateListData;
import com.rallevel.partner.ui.main.shelf.ShelfListData;
import com.rallevel.partner.ui.main.shelf.ShelfNewData;
import com.rallevel.partner.ui.main.shelf.detail.DetailNewData;
import com.rallevel.partner.ui.main.shelf.detail.ShelfDetailBean;
import com.rallevel.partner.ui.main.version.VersionBean;
import com.rallevel.partner.ui.my.BusinessBean;
import com.rallevel.partner.ui.my.MsgNumBean;
import com.rallevel.partner.ui.my.UserInfoBean;
import com.rallevel.partner.ui.my.WithdrawalsStateBean;
import com.rallevel.partner.ui.my.account.AccountBean;
import com.rallevel.partner.ui.my.apply.MemberInfo;
import com.rallevel.partner.ui.my.apply.SaveExperienceData;
import com.rallevel.partner.ui.my.bankcard.AccountInfoBean;
import com.rallevel.partner.ui.my.bankcard.CardAccount;
import com.rallevel.partner.ui.my.integal.IntegralLevelInfo;
import com.rallevel.partner.ui.my.invite.LinkFriendsBean;
import com.rallevel.partner.ui.my.news.NewsBean;
import com.rallevel.partner.ui.my.points.EarnPointBean;
import com.rallevel.partner.ui.my.points.PointsRecordBean;
import com.rallevel.partner.ui.my.points.PointsSumBean;
import com.rallevel.partner.ui.report.EstateDetailBean;
import com.rallevel.partner.ui.report.client.CustomData;
import com.rallevel.partner.ui.report.client.ValidData;
import com.rallevel.partner.ui.report.client.detail.CustomDetailData;
import com.rallevel.partner.ui.report.estate.EstateBean;

import java.util.List;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's one Retrofit service. Each call is a POST to "<method name>" under the base URL
 * https://api.example/api/ (see http.ApiClient), with a JSON body and, where the caller passes one,
 * the login token in the "token" header. Every reply is the HttpResponse envelope.
 */
public interface ApiService {
    /**
     * The two code requests differ only in the token header: sendCodeNoToken can be sent when no
     * token is held, and sendCodeByToken carries one.
     */
    @POST("sendCodeNoToken")
    Flowable<HttpResponse<VerCodeBean>> sendCodeNoToken(@Body RequestBody body);

    @POST("sendCodeByToken")
    Flowable<HttpResponse<VerCodeBean>> sendCodeByToken(@Header("token") String token, @Body RequestBody body);

    /**
     * login, register and synchronizeUserInfo all reply with LoginBean, so their replies share one
     * data type.
     */
    @POST("login")
    Flowable<HttpResponse<LoginBean>> login(@Body RequestBody body);

    @POST("register")
    Flowable<HttpResponse<LoginBean>> register(@Body RequestBody body);

    /**
     * updatePwd sends no token header, while updateLogMM, which replies with the same Object data,
     * sends one.
     */
    @POST("updatePwd")
    Flowable<HttpResponse<Object>> updatePwd(@Body RequestBody body);

    @POST("updateLogMM")
    Flowable<HttpResponse<Object>> updateLogMM(@Header("token") String token, @Body RequestBody body);

    @POST("getManagerInfoByPartnerId")
    Flowable<HttpResponse<ManagerBean>> getManagerInfoByPartnerId(@Header("token") String token, @Body RequestBody body);

    @POST("synchronizeUserInfo")
    Flowable<HttpResponse<LoginBean>> synchronizeUserInfo(@Header("token") String token, @Body RequestBody body);

    @POST("logout")
    Flowable<HttpResponse<String>> logout(@Header("token") String token, @Body RequestBody body);

    @POST("updateUserInfo")
    Flowable<HttpResponse<Void>> updateUserInfo(@Header("token") String token, @Body RequestBody body);

    @POST("setPayPsw")
    Flowable<HttpResponse<String>> setPayPsw(@Header("token") String token, @Body RequestBody body);

    @POST("verifyIdentity")
    Flowable<HttpResponse<Object>> verifyIdentity(@Header("token") String token, @Body RequestBody body);

    /**
     * queryLatestVersion takes no token, so the call does not depend on a stored login.
     */
    @POST("queryLatestVersion")
    Flowable<HttpResponse<VersionBean>> queryLatestVersion(@Body RequestBody body);

    @POST("getUserInfo")
    Flowable<HttpResponse<UserInfoBean>> getUserInfo(@Header("token") String token, @Body RequestBody body);

    @POST("getMessageNum")
    Flowable<HttpResponse<MsgNumBean>> getMessageNum(@Header("token") String token, @Body RequestBody body);

    @POST("getPartnerAccountInfo")
    Flowable<HttpResponse<AccountInfoBean>> getPartnerAccountInfo(@Header("token") String token, @Body RequestBody body);

    @POST("getMyLevelInfo")
    Flowable<HttpResponse<IntegralLevelInfo>> getMyLevelInfo(@Header("token") String token, @Body RequestBody body);

    @POST("getIntegralLevelInfo")
    Flowable<HttpResponse<IntegralLevelInfo>> getIntegralLevelInfo(@Header("token") String token, @Body RequestBody body);

    /**
     * queryPartnerRule takes no token, unlike the account and level calls around it.
     */
    @POST("queryPartnerRule")
    Flowable<HttpResponse<CardAccount>> queryPartnerRule(@Body RequestBody body);

    /**
     * Rows wraps the list reply here and in getPaymentList and queryAllBuildEntryByParam; the
     * other list calls put a bare List inside the envelope.
     */
    @POST("getBizMessage")
    Flowable<HttpResponse<Rows<NewsBean>>> getBizMessage(@Header("token") String token, @Body RequestBody body);

    @POST("setAllRead")
    Flowable<HttpResponse<Object>> setAllRead(@Header("token") String token, @Body RequestBody body);

    @POST("getEarnPoints")
    Flowable<HttpResponse<EarnPointBean>> getEarnPoints(@Header("token") String token, @Body RequestBody body);

    @POST("getPointsSum")
    Flowable<HttpResponse<List<PointsSumBean>>> getPointsSum(@Header("token") String token, @Body RequestBody body);

    @POST("getPointsRecords")
    Flowable<HttpResponse<PointsRecordBean>> getPointsRecords(@Header("token") String token, @Body RequestBody body);

    @POST("recordPoint")
    Flowable<HttpResponse<Object>> recordPoint(@Header("token") String token, @Body RequestBody body);

    @POST("getLinkFriends")
    Flowable<HttpResponse<LinkFriendsBean>> getLinkFriends(@Header("token") String token);

    @POST("getBindBankAccountCardSmsCode")
    Flowable<HttpResponse<BusinessBean>> getBindBankAccountCardSmsCode(@Header("token") String token, @Body RequestBody body);

    @POST("bindBankAccountCard")
    Flowable<HttpResponse<String>> bindBankAccountCard(@Header("token") String token, @Body RequestBody body);

    @POST("unbundlingBankCard")
    Flowable<HttpResponse<String>> unbundlingBankCard(@Header("token") String token, @Body RequestBody body);

    @POST("applyWithdraw")
    Flowable<HttpResponse<WithdrawalsStateBean>> applyWithdraw(@Header("token") String token, @Body RequestBody body);

    @POST("getPaymentList")
    Flowable<HttpResponse<Rows<AccountBean>>> getPaymentList(@Header("token") String token, @Body RequestBody body);

    @POST("bindBankCard")
    Flowable<HttpResponse<Object>> bindBankCard(@Header("token") String token, @Body RequestBody body);

    @POST("getMemberInfo")
    Flowable<HttpResponse<MemberInfo>> getMemberInfo(@Header("token") String token);

    /**
     * saveMemberInfo and the four work-history calls after it all reply with SaveExperienceData,
     * so their replies parse the same way.
     */
    @POST("saveMemberInfo")
    Flowable<HttpResponse<SaveExperienceData>> saveMemberInfo(@Header("token") String token, @Body RequestBody body);

    @POST("saveMemberWorkInfo")
    Flowable<HttpResponse<SaveExperienceData>> saveMemberWorkInfo(@Header("token") String token, @Body RequestBody body);

    @POST("updateMemberWorkInfo")
    Flowable<HttpResponse<SaveExperienceData>> updateMemberWorkInfo(@Header("token") String token, @Body RequestBody body);

    @POST("deleteMemberWorkInfo")
    Flowable<HttpResponse<SaveExperienceData>> deleteMemberWorkInfo(@Header("token") String token, @Body RequestBody body);

    @POST("deleteWorkExperience")
    Flowable<HttpResponse<SaveExperienceData>> deleteWorkExperience(@Header("token") String token, @Body RequestBody body);

    @POST("submitApply")
    Flowable<HttpResponse<Object>> submitApply(@Header("token") String token, @Body RequestBody body);

    /**
     * The city, service-value and area lookups from here on take no token.
     */
    @POST("getCityList")
    Flowable<HttpResponse<List<CityData>>> getCityList(@Body RequestBody body);

    @POST("queryAllCityByParam")
    Flowable<HttpResponse<List<CityData>>> queryAllCityByParam(@Body RequestBody body);

    @POST("getSerValueList")
    Flowable<HttpResponse<List<SerValueData>>> getSerValueList(@Body RequestBody body);

    @POST("queryAllCityCountyRegionVO")
    Flowable<HttpResponse<List<AreaData>>> queryAllCityCountyRegionVO(@Body RequestBody body);

    /** url is a full address, which the caller passes through ApiClient.localize. */
    @POST
    Flowable<HttpResponse<List<FlashBean>>> getFlashList(@Url String url, @Body RequestBody body);

    /**
     * The listing and project calls from here to recordTopicView take no token.
     * queryHouseEntrustList and getShelfList share ShelfListData, and
     * queryFanglbAndDealProjectNewList and getNewProjectList share ShelfNewData.
     */
    @POST("queryHouseEntrustList")
    Flowable<HttpResponse<ShelfListData>> queryHouseEntrustList(@Body RequestBody body);

    @POST("getShelfList")
    Flowable<HttpResponse<ShelfListData>> getShelfList(@Body RequestBody body);

    @POST("queryFanglbAndDealProjectList")
    Flowable<HttpResponse<EstateListData>> queryFanglbAndDealProjectList(@Body RequestBody body);

    @POST("queryFanglbAndDealProjectNewList")
    Flowable<HttpResponse<ShelfNewData>> queryFanglbAndDealProjectNewList(@Body RequestBody body);

    @POST("getNewProjectList")
    Flowable<HttpResponse<ShelfNewData>> getNewProjectList(@Body RequestBody body);

    @POST("queryBuildByParam")
    Flowable<HttpResponse<List<BuildData>>> queryBuildByParam(@Body RequestBody body);

    @POST("getHouseEntrustInfo")
    Flowable<HttpResponse<ShelfDetailBean>> getHouseEntrustInfo(@Body RequestBody body);

    /**
     * DetailNewData is the type whose nested RoomType RoomBean.fromRoomType reads.
     */
    @POST("getProjectDetail")
    Flowable<HttpResponse<DetailNewData>> getProjectDetail(@Body RequestBody body);

    @POST("queryTopicHouses")
    Flowable<HttpResponse<PreferredDetailBean>> queryTopicHouses(@Body RequestBody body);

    @POST("recordTopicView")
    Flowable<HttpResponse<Object>> recordTopicView(@Query("topicId") String topicId);

    /**
     * The build, block, unit, floor and house lookups all return List<BuildData>, as do
     * queryBuildByParam and getBuildEntryRewardActions. Which level a reply describes is therefore
     * known only from the method that was called.
     */
    @POST("queryAllBuildByParam")
    Flowable<HttpResponse<List<BuildData>>> queryAllBuildByParam(@Header("token") String token, @Body RequestBody body);

    @POST("queryAllBlockByParam")
    Flowable<HttpResponse<List<BuildData>>> queryAllBlockByParam(@Header("token") String token, @Body RequestBody body);

    @POST("queryAllUnitByParam")
    Flowable<HttpResponse<List<BuildData>>> queryAllUnitByParam(@Header("token") String token, @Body RequestBody body);

    @POST("queryAllFloorByParam")
    Flowable<HttpResponse<List<BuildData>>> queryAllFloorByParam(@Header("token") String token, @Body RequestBody body);

    @POST("queryAllHouseByParam")
    Flowable<HttpResponse<List<BuildData>>> queryAllHouseByParam(@Header("token") String token, @Body RequestBody body);

    @POST("getBuildEntryRewardActions")
    Flowable<HttpResponse<List<BuildData>>> getBuildEntryRewardActions(@Header("token") String token, @Body RequestBody body);

    /**
     * The build entry calls from here to savePbuildentryRemark all send the token. The list call
     * wraps EstateBean in Rows, while the single read returns EstateDetailBean.
     */
    @POST("savePbuildEntry")
    Flowable<HttpResponse<Object>> savePbuildEntry(@Header("token") String token, @Body RequestBody body);

    @POST("queryAllBuildEntryByParam")
    Flowable<HttpResponse<Rows<EstateBean>>> queryAllBuildEntryByParam(@Header("token") String token, @Body RequestBody body);

    @POST("getBuildEntryByParam")
    Flowable<HttpResponse<EstateDetailBean>> getBuildEntryByParam(@Header("token") String token, @Body RequestBody body);

    @POST("updatePbuildEntry")
    Flowable<HttpResponse<String>> updatePbuildEntry(@Header("token") String token, @Body RequestBody body);

    @POST("savePbuildentryRemark")
    Flowable<HttpResponse<String>> savePbuildentryRemark(@Header("token") String token, @Body RequestBody body);

    /**
     * The customer calls from here to the end all send the token; saveCustomerEntry puts a String
     * in data, and the others use their own model or Object.
     */
    @POST("saveCustomerEntry")
    Flowable<HttpResponse<String>> saveCustomerEntry(@Header("token") String token, @Body RequestBody body);

    @POST("recommendOtherHouseToCustomer")
    Flowable<HttpResponse<Object>> recommendOtherHouseToCustomer(@Header("token") String token, @Body RequestBody body);

    @POST("recommendHouse")
    Flowable<HttpResponse<Object>> recommendHouse(@Header("token") String token, @Body RequestBody body);

    @POST("getCustomerList")
    Flowable<HttpResponse<CustomData>> getCustomerList(@Header("token") String token, @Body RequestBody body);

    @POST("queryValidity")
    Flowable<HttpResponse<ValidData>> queryValidity(@Header("token") String token, @Body RequestBody body);

    @POST("deleteCustomer")
    Flowable<HttpResponse<Object>> deleteCustomer(@Header("token") String token, @Body RequestBody body);

    @POST("getCustomerDetail")
    Flowable<HttpResponse<CustomDetailData>> getCustomerDetail(@Header("token") String token, @Body RequestBody body);

    @POST("editCustomer")
    Flowable<HttpResponse<Object>> editCustomer(@Header("token") String token, @Body RequestBody body);
}
