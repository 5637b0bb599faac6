/*
 * Wraps the server requests for a place, building and floor hierarchy, an area list per floor and
 * an image upload, and reports results as events on the shared BusProvider bus rather than through
 * return values. Each request method reads the login and user records from LoginManager and
 * returns silently when either is missing or the login userId is empty. Otherwise it enqueues a
 * Retrofit call whose callback posts a start FuseEvent, then either a success FuseEvent carrying
 * any data or a failure FuseEvent after a toast. Event numbers run in groups per operation, such
 * as 0/1/2 for the place list and 42/43/44 for floor deletion, and a missing response or body
 * posts HomeEvent 9800 instead. The instance must be created through init before getManager
 * returns it, and the list of tracked upload calls is the only state shared across requests.
 */
package com.normevex.manager;

import android.text.TextUtils;

import com.normevex.db.table.BuildingTable;
import com.normevex.db.table.FloorTable;
import com.normevex.db.table.LoginTable;
import com.normevex.db.table.PlaceTable;
import com.normevex.db.table.UserTable;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.RequestUpManager;
import com.normevex.net.http.bean.result.base_res;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.fuse_areas_get_res;
import com.normevex.net.http.bean.result.fuse_buildings_get_res;
import com.normevex.net.http.bean.result.fuse_floors_get_res;
import com.normevex.net.http.bean.result.fuse_places_get_res;
import com.normevex.net.http.bean.upload.ProgressRequestBody;
import com.normevex.net.http.bean.upload.UploadCallbacks;
import com.normevex.net.http.callback.Callback;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.FuseEvent;
import com.normevex.ottobus.event.HomeEvent;
import com.normevex.util.GsonUtil;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every public request method is void and returns as soon as its call is enqueued, so callers
 * learn the outcome only by subscribing to the bus and matching FuseEvent numbers.
 */
public class FuseManager extends BaseManager {
    /**
     * The single shared instance; it stays null until init runs, and nothing in this class resets
     * it.
     */
    private static FuseManager mIns;

    /**
     * Creates the instance on the first call and returns that same instance on every later call;
     * the check-then-assign takes no lock.
     */
    public static FuseManager init() {
        if (mIns == null)
            mIns = new FuseManager();
        return mIns;
    }

    /**
     * Returns the instance without creating it, so it yields null until init has been called at
     * least once; each chained call such as getManager().uploadFuse(...) needs that order.
     */
    public static FuseManager getManager() {
        return mIns;
    }

    /**
     * Every request step logs through this logger, including the user or object ids sent and the
     * server code and message received.
     */
    private Logger logger = Logger.getLogger(FuseManager.class);

    /**
     * Upload calls that have reached their onRequest hook, kept so clearUploadFuse can cancel
     * them; an entry leaves this list only in the upload's onCancel hook.
     */
    private List<Call<ResponseBody>> uploadCallList = new ArrayList<>();
    /**
     * Cancels each tracked upload call in turn. It does not empty the list itself; what each
     * cancelled call reports afterwards depends on which of its callback hooks runs, onFailure or
     * onCancel.
     */
    public void clearUploadFuse(){
        for (Call<ResponseBody> call : uploadCallList) {
            call.cancel();
        }
    }


    /**
     * Sends one image file with three text fields as a multipart form and reports every stage as a
     * FuseEvent tagged with reqCode, so a listener can match events to the upload that produced
     * them when several run at once. Posted codes: 45 at request start, 49 for each progress
     * update, 46 on server code 0, 47 on any failure and 48 on cancel. Callers should pick
     * distinct reqCode values for concurrent uploads, since that value is the only thing
     * separating their events.
     */
    public void uploadFuse(String numberEnum,String paramName,String objectId,File file,int reqCode) {
        //构建要上传的文件
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        ProgressRequestBody fileBody = new ProgressRequestBody(file, "image/*",
                new UploadCallbacks() {
                    @Override
                    public void onProgressUpdate(int progress) {
                        // Each progress update becomes its own FuseEvent 49 carrying both the
                        // value passed in and the reqCode, so listeners receive a stream of these
                        // events during the upload.
                        BusProvider.getInstance().post(new FuseEvent(49).setReqCode( reqCode ).setProgress(progress));

                    }

                    // Completion is not posted from here; the final 46 or 47 comes from the
                    // response callback instead.
                    @Override
                    public void onFinish() {

                    }
                });

        // The three text parts travel in the same request body as the image, so the server
        // receives numberEnum, objectId and paramName together with the file.
        builder.addFormDataPart("numberEnum",numberEnum);
        builder.addFormDataPart("objectId",objectId);
        builder.addFormDataPart("paramName",paramName);
        builder.addFormDataPart("imgFile","img.png",fileBody);
        MultipartBody requestBody = builder.build();

        // The call comes from RequestUpManager, unlike every other request here, which uses
        // RequestManager; the callback closes over this call object for logging and tracking.
        Call<ResponseBody> call = RequestUpManager.get().UploadInterface()
                .uploadFuse(requestBody);
        // enqueue runs the request asynchronously, so uploadFuse returns at once and every result
        // arrives through the hooks below.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onRequest() {
                super.onRequest();
                // Logs the toString of the multipart body object, not the uploaded bytes.
                logger.e("区域整合#图片上传 请求：" + call.request().body().toString());
                // FuseEvent 45 marks the start of this upload for the given reqCode.
                BusProvider.getInstance().post(new FuseEvent(45).setReqCode( reqCode ));
                // The call is registered here, inside onRequest, so clearUploadFuse reaches only
                // calls that have already passed this hook.
                uploadCallList.add(call);
            }

            @Override
            public void onResponse(Call<ResponseBody> listCall, Response<ResponseBody> response) {
                // The base Callback handles the response first; the same super call opens every
                // overridden hook in this class.
                super.onResponse(listCall,response);
                // A missing response, or an empty body on a 2xx status, posts HomeEvent 9800
                // instead of FuseEvent 47. Listeners waiting on reqCode get no final event for
                // this upload in that case.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                } else if (response.isSuccessful() && response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // A 2xx response with a body is read as raw text and parsed into base_res, so the
                // code field, not the HTTP status alone, decides success.
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body into memory and consumes it, so the body
                        // can be read only once, here.
                        String json = response.body().string();
                        base_res _base = GsonUtil.getInstance().Json2Bean( json,base_res.class );
                        // Server code 0 is the only success and posts FuseEvent 46. Any other
                        // code, say 3 with message "busy", shows the toast "3:busy" and posts 47.
                        if(_base.code==0){
                            logger.e("区域整合#图片上传 成功：" + _base.message);
                            BusProvider.getInstance().post(new FuseEvent(46).setReqCode( reqCode ));
                        }else {
                            logger.e("区域整合#图片上传 失败：" + _base.code+"-"+_base.message);
                            ToastUtil.getManager().showLong( _base.code+":"+(_base.message) );
                            BusProvider.getInstance().post(new FuseEvent(47).setReqCode( reqCode ));
                        }

                        // Returning here keeps every parsed 2xx response, successful or not, out
                        // of the generic failure path below.
                        return;
                    } catch (IOException e) {
                        // If reading the body throws, the stack trace is printed and control falls
                        // through to the generic failure path, which posts 47.
                        e.printStackTrace();
                    }

                }
                // Reached for non-2xx statuses and for a 2xx body that could not be read; both the
                // log and the toast use the HTTP reason phrase from response.message().
                logger.e("区域整合#图片上传 失败：" + response.message());
                ToastUtil.getManager().showLong(response.message());
                BusProvider.getInstance().post(new FuseEvent(47).setReqCode( reqCode ));

            }

            @Override
            public void onFailure(Call<ResponseBody> listCall, Throwable t) {
                super.onFailure(listCall,t);
                logger.e("区域整合#图片上传 错误:" + t.getMessage());
                // A throwable whose message is exactly "Canceled", the message OkHttp gives a
                // cancelled call, ends here with a log line but no toast and no FuseEvent 47.
                if("Canceled".equals(t.getMessage())){
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                // Any other transport failure shows its message and posts 47 for this reqCode, the
                // same code as a server-side failure.
                BusProvider.getInstance().post(new FuseEvent(47).setReqCode( reqCode ));
            }

            // Of all the cancel hooks in this class, this is the only one that posts an event (48)
            // and untracks its call; the cancel hooks of the other requests only log and toast.
            @Override
            public void onCancel(String errorMsg) {
                super.onCancel(errorMsg);
                logger.e("区域整合#图片上传 请求 取消 key:"+errorMsg);
                ToastUtil.getManager().showLong("cancel:"+errorMsg);
                BusProvider.getInstance().post(new FuseEvent(48).setReqCode( reqCode ));
                // Drops this upload's call from the tracking list; no other line removes entries
                // from it.
                uploadCallList.remove(call);
            }
        });
    }

    /**
     * String tags, one per FUSE_TYPE name. They are static but not final, so an assignment
     * anywhere changes the value for every reader.
     */
    public static String FUSE_TYPE_PLACE  = "ONE";
    public static String FUSE_TYPE_BUILDING  = "TWO";
    public static String FUSE_TYPE_FLOOR  = "THREE";
    public static String FUSE_TYPE_AREA  = "FOUR";
    public static String FUSE_TYPE_GROUP  = "FIVES";


    /**
     * Requests one page of places for the current user, 20 per page. It posts FuseEvent 0 at
     * request start, FuseEvent 1 with the page data on server code 0, and FuseEvent 2 on failure;
     * page is forwarded without any range check.
     */
    public void getPlaceList( int page) {
        // The login record is used only for the emptiness check; the request and log lines use
        // userInfo.userId.
        LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        // With no login or user record the method returns before any request and posts no event,
        // so a screen waiting for FuseEvent 0 or 2 gets nothing.
        if (login == null || userInfo == null)
            return;
        // The emptiness test applies to login.userId, while the call below sends userInfo.userId.
        if (TextUtils.isEmpty(login.userId))
            return;

        // Page size is fixed at 20; to load more, the caller calls again with the next page
        // number.
        RequestManager.get().FuseInterface().getPlaceList( userInfo.userId,
                page, 20 )
                .enqueue(new Callback<fuse_places_get_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("区域整合#获取位置列表 请求 userId " + userInfo.userId);
                        // FuseEvent 0 tells listeners that the place list request has started.
                        BusProvider.getInstance().post(new FuseEvent(0));
                    }

                    @Override
                    public void onResponse(Call<fuse_places_get_res> call, Response<fuse_places_get_res> response) {
                        super.onResponse(call, response);
                        // A null response posts HomeEvent 9800 and returns, so listeners of
                        // FuseEvent 2 are not notified.
                        if (response == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        } else if (response.body() == null) {
                            // Retrofit leaves body() null for every non-2xx status, so those
                            // responses also end here with HomeEvent 9800 instead of reaching the
                            // isSuccessful checks below.
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }

                        if (response.isSuccessful()) {
                            logger.e("区域整合#获取位置列表 响应:" + (response.body().code) + "-" + (response.body().message));
                            // Success needs both a 2xx status and server code 0; the page object
                            // from data goes out on FuseEvent 1 through setPlacePage.
                            if (response.body().code == 0) {
                                BusProvider.getInstance().post(new FuseEvent(1).setPlacePage(response.body().data));
                                return;
                            }
                        }
                        // The log uses the HTTP reason phrase even when the failure is a nonzero
                        // server code, whose text is in the body instead.
                        logger.e("区域整合#获取位置列表 失败 :" + (response.message()));
                        if (response.isSuccessful()) {
                            // For a 2xx reply with a nonzero code the toast joins code and
                            // message; code 7 with message "denied" shows "7:denied".
                            ToastUtil.getManager().showLong(response.body().code + ":" + (response.body().message));
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // FuseEvent 2 is the one failure signal for this list, shared by
                        // server-code errors here and transport errors in onFailure.
                        BusProvider.getInstance().post(new FuseEvent(2));
                    }

                    @Override
                    public void onFailure(Call<fuse_places_get_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("区域整合#获取位置列表 错误： " + t.getMessage());
                        // A "Canceled" failure returns quietly, with neither toast nor FuseEvent
                        // 2.
                        if("Canceled".equals(t.getMessage())){
                            return;
                        }
                        ToastUtil.getManager().showLong( t.getMessage());
                        BusProvider.getInstance().post(new FuseEvent(2));
                    }

                    // This hook only logs and toasts. No FuseEvent is posted, so listeners see
                    // start event 0 with no closing 1 or 2.
                    @Override
                    public void onCancel(String errorMsg) {
                        super.onCancel(errorMsg);
                        logger.e("区域整合#获取位置列表 请求 cancel key:" + errorMsg);
                        ToastUtil.getManager().showLong("cancel:" + errorMsg);
                    }
                });
    }

    /**
     * Creates a place and posts FuseEvent 6 at request start, 7 with the new object id on server
     * code 0, and 8 on failure.
     */
    public void createPlace( PlaceTable place) {
        LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (login == null || userInfo == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        // Only six fields are copied into a fresh PlaceTable: placeName, phone, local, address,
        // descrip and star, so other values set on the argument are not sent. Once a login is
        // present, a null place throws NullPointerException here, before any request.
        PlaceTable placeReq = new PlaceTable();
        placeReq.placeName = place.placeName;
        placeReq.phone = place.phone;
        placeReq.local = place.local;
        placeReq.address = place.address;
        placeReq.descrip = place.descrip;
        placeReq.star = place.star;

        // Sends userInfo.userId together with the copied fields.
        RequestManager.get().FuseInterface().createPlace(userInfo.userId,placeReq)
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("区域整合#添加位置 请求 userId " + userInfo.userId);
                        // FuseEvent 6 marks the start of the create request.
                        BusProvider.getInstance().post(new FuseEvent(6));
                    }

                    @Override
                    public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                        super.onResponse(call, response);
                        // As in the list requests, a null response or a null body, which covers
                        // every non-2xx status, posts HomeEvent 9800 and skips FuseEvent 8.
                        if (response == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        } else if (response.body() == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }

                        if (response.isSuccessful()) {
                            logger.e("区域整合#添加位置 响应:" + (response.body().code) + "-" + (response.body().message));
                            if (response.body().code == 0) {
                                // On code 0, data is cast to String and sent as the new object's
                                // id on FuseEvent 7; a data value that is not a String would throw
                                // ClassCastException inside this callback.
                                BusProvider.getInstance().post(new FuseEvent(7).setObjectId( (String) response.body().data));
                                return;
                            }
                        }
                        logger.e("区域整合#添加位置 失败:" + (response.message()));
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + (response.body().message));
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // FuseEvent 8 covers a nonzero server code here and a transport error in
                        // onFailure alike.
                        BusProvider.getInstance().post(new FuseEvent(8));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("区域整合#添加位置 错误 " + t.getMessage());
                        // The "Canceled" check returns before the toast and before FuseEvent 8, so
                        // a cancelled create ends with no closing event.
                        if("Canceled".equals(t.getMessage())){
                            return;
                        }
                        ToastUtil.getManager().showLong( t.getMessage());
                        BusProvider.getInstance().post(new FuseEvent(8));
                    }

                    // Logs and toasts the cancel key only; no create event follows start event 6.
                    @Override
                    public void onCancel(String errorMsg) {
                        super.onCancel(errorMsg);
                        logger.e("区域整合#添加place 请求 cancel key:" + errorMsg);
                        ToastUtil.getManager().showLong("cancel:" + errorMsg);
                    }
                });
    }

    /**
     * Updates the place identified by placeId. It posts FuseEvent 9 at request start, 10 on server
     * code 0 and 11 on failure; success carries no data.
     */
    public void changePlace( String placeId,PlaceTable place) {
        LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (login == null || userInfo == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        // Builds the request from the same six copied fields as createPlace, so fields left null
        // on the argument are sent as null in the copy.
        PlaceTable placeReq = new PlaceTable();
        placeReq.placeName = place.placeName;
        placeReq.phone = place.phone;
        placeReq.local = place.local;
        placeReq.address = place.address;
        placeReq.descrip = place.descrip;
        placeReq.star = place.star;

        // The user id sent here is login.userId, while createPlace and deletePlace send
        // userInfo.userId; the log line still prints userInfo.userId.
        RequestManager.get().FuseInterface().changePlace(login.userId,
                placeId,placeReq)
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("区域整合#修改位置 请求 userId " + userInfo.userId + " placeId " + placeId);
                        // FuseEvent 9 marks the start of the update.
                        BusProvider.getInstance().post(new FuseEvent(9));
                    }

                    @Override
                    public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                        super.onResponse(call, response);
                        if (response == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        } else if (response.body() == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }

                        if (response.isSuccessful()) {
                            logger.e("区域整合#修改位置 响应:" + (response.body().code) + "-" + (response.body().message));
                            if (response.body().code == 0) {
                                // FuseEvent 10 carries no payload, so the only copy of the updated
                                // values is the one the caller passed in.
                                BusProvider.getInstance().post(new FuseEvent(10));
                                return;
                            }
                        }
                        logger.e("区域整合#修改位置 失败:" + (response.message()));
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + (response.body().message));
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // A 2xx with a nonzero code and a transport error both end in FuseEvent
                        // 11.
                        BusProvider.getInstance().post(new FuseEvent(11));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("区域整合#修改位置 错误 " + t.getMessage());
                        // A cancelled update stops here without toast or FuseEvent 11.
                        if("Canceled".equals(t.getMessage())){
                            return;
                        }
                        ToastUtil.getManager().showLong( t.getMessage());
                        BusProvider.getInstance().post(new FuseEvent(11));
                    }

                    // Only logs and toasts; no closing event follows start event 9.
                    @Override
                    public void onCancel(String errorMsg) {
                        super.onCancel(errorMsg);
                        logger.e("区域整合#修改位置 请求 cancel key:" + errorMsg);
                        ToastUtil.getManager().showLong("cancel:" + errorMsg);
                    }
                });
    }

    /**
     * Deletes one place and posts FuseEvent 12 at request start, 13 on server code 0 and 14 on
     * failure.
     */
    public void deletePlace( String placeId ) {
        LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (login == null || userInfo == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;

        // The place id is passed directly, whereas deleteBuilding and deleteFloor wrap their id in
        // a one-element list.
        RequestManager.get().FuseInterface()
                .deletePlace(userInfo.userId,placeId)
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("区域整合#删除位置 请求 userId " + userInfo.userId + " placeId " + placeId);
                        // FuseEvent 12 marks the start of the delete.
                        BusProvider.getInstance().post(new FuseEvent(12));
                    }

                    @Override
                    public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                        super.onResponse(call, response);
                        if (response == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        } else if (response.body() == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }

                        if (response.isSuccessful()) {
                            logger.e("区域整合#删除位置 响应:" + (response.body().code) + "-" + (response.body().message));
                            if (response.body().code == 0) {
                                // FuseEvent 13 is posted only for server code 0; a 2xx with any
                                // other code falls through to the toast and FuseEvent 14.
                                BusProvider.getInstance().post(new FuseEvent(13));
                                return;
                            }
                        }
                        logger.e("区域整合#删除位置 失败:" + (response.message()));
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + (response.body().message));
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // FuseEvent 14 is also posted from onFailure for transport errors other
                        // than cancellation.
                        BusProvider.getInstance().post(new FuseEvent(14));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("区域整合#删除位置 错误：" + t.getMessage());
                        // A cancelled delete returns here, leaving start event 12 without a
                        // closing event.
                        if("Canceled".equals(t.getMessage())){
                            return;
                        }
                        ToastUtil.getManager().showLong( t.getMessage());
                        BusProvider.getInstance().post(new FuseEvent(14));
                    }

                    // Cancel only logs and toasts the key it receives.
                    @Override
                    public void onCancel(String errorMsg) {
                        super.onCancel(errorMsg);
                        logger.e("区域整合#删除位置 请求 cancel key:" + errorMsg);
                        ToastUtil.getManager().showLong("cancel:" + errorMsg);
                    }
                });
    }

    /**
     * Fetches one page of 20 buildings under placeId for the current user. It posts FuseEvent 15
     * at request start, 16 with the page data on server code 0, and 17 on failure.
     */
    public void getBuildingList( String placeId, int page) {
        LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (login == null || userInfo == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        // placeId and page are forwarded as given; neither is checked for null, emptiness or range
        // here.
        RequestManager.get().FuseInterface()
                .getBuildingList( userInfo.userId,
                        placeId,page,20)
                .enqueue(new Callback<fuse_buildings_get_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("区域整合#获取building列表 请求 placeId " + placeId);
                        // FuseEvent 15 marks the start of the building list request.
                        BusProvider.getInstance().post(new FuseEvent(15));
                    }

                    @Override
                    public void onResponse(Call<fuse_buildings_get_res> call, Response<fuse_buildings_get_res> response) {
                        super.onResponse(call, response);
                        if (response == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        } else if (response.body() == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }

                        if (response.isSuccessful()) {
                            logger.e("区域整合#获取building列表 响应:" + (response.body().code) + "-" + (response.body().message));
                            if (response.body().code == 0) {
                                // setBuildingPage attaches the response data to FuseEvent 16 as
                                // received; this manager keeps no paging state between calls.
                                BusProvider.getInstance().post(new FuseEvent(16).setBuildingPage(response.body().data));
                                return;
                            }
                        }
                        logger.e("区域整合#获取building列表 失败:" + (response.message()));
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + (response.body().message));
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // FuseEvent 17 is the failure signal, shared with non-cancel transport
                        // errors in onFailure.
                        BusProvider.getInstance().post(new FuseEvent(17));
                    }

                    @Override
                    public void onFailure(Call<fuse_buildings_get_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("区域整合#获取building列表 错误:" + t.getMessage());
                        // A "Canceled" failure ends silently, with no toast and no FuseEvent 17.
                        if("Canceled".equals(t.getMessage())){
                            return;
                        }
                        ToastUtil.getManager().showLong( t.getMessage());
                        BusProvider.getInstance().post(new FuseEvent(17));
                    }

                    // Only logs and toasts the cancel key; no building list event follows 15.
                    @Override
                    public void onCancel(String errorMsg) {
                        super.onCancel(errorMsg);
                        logger.e("区域整合#获取building列表 请求 cancel key:" + errorMsg);
                        ToastUtil.getManager().showLong("cancel:" + errorMsg);
                    }
                });
    }

    /**
     * Creates a building and posts FuseEvent 21 at request start, 22 with the new object id on
     * server code 0, and 23 on failure.
     */
    public void createBuilding( BuildingTable building) {
        LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (login == null || userInfo == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        // The caller's BuildingTable is sent as is, unlike createPlace, which copies selected
        // fields, so every field the converter serialises reaches the request.
        RequestManager.get().FuseInterface().createBuilding(userInfo.userId,building)
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("区域整合#添加building 请求 userId " + userInfo.userId );
                        // FuseEvent 21 marks the start of the building create.
                        BusProvider.getInstance().post(new FuseEvent(21));
                    }

                    @Override
                    public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                        super.onResponse(call, response);
                        if (response == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        } else if (response.body() == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }

                        if (response.isSuccessful()) {
                            logger.e("区域整合#添加building 响应:" + (response.body().code) + "-" + (response.body().message));
                            if (response.body().code == 0) {
                                // The new id is data cast to String; a non-String value would
                                // throw ClassCastException before FuseEvent 22 is posted.
                                BusProvider.getInstance().post(new FuseEvent(22).setObjectId( (String) response.body().data));
                                return;
                            }
                        }
                        logger.e("区域整合#添加building 失败:" + (response.message()));
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + (response.body().message));
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // FuseEvent 23 is posted for a nonzero server code and for a transport
                        // error alike.
                        BusProvider.getInstance().post(new FuseEvent(23));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("区域整合#添加building 错误 " + t.getMessage());
                        // The "Canceled" check skips both the toast and FuseEvent 23.
                        if("Canceled".equals(t.getMessage())){
                            return;
                        }
                        ToastUtil.getManager().showLong( t.getMessage());
                        BusProvider.getInstance().post(new FuseEvent(23));
                    }

                    // No building event is posted on cancel, only a log line and a toast.
                    @Override
                    public void onCancel(String errorMsg) {
                        super.onCancel(errorMsg);
                        logger.e("区域整合#添加building 请求 cancel key:" + errorMsg);
                        ToastUtil.getManager().showLong("cancel:" + errorMsg);
                    }
                });
    }

    /**
     * Updates the building identified by buildingId with the whole BuildingTable. It posts
     * FuseEvent 24 at request start, 25 on server code 0 and 26 on failure.
     */
    public void changeBuilding( String buildingId,BuildingTable building) {
        LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (login == null || userInfo == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        // Like changePlace and changeFloor, this sends login.userId rather than the
        // userInfo.userId used by the create, list and delete calls.
        RequestManager.get().FuseInterface().changeBuilding(login.userId,
                buildingId,building)
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("区域整合#修改building 请求 userId " + userInfo.userId + " buildingId " + buildingId);
                        // FuseEvent 24 marks the start of the building update.
                        BusProvider.getInstance().post(new FuseEvent(24));
                    }

                    @Override
                    public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                        super.onResponse(call, response);
                        if (response == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        } else if (response.body() == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }

                        if (response.isSuccessful()) {
                            logger.e("区域整合#修改building 响应:" + (response.body().code) + "-" + (response.body().message));
                            if (response.body().code == 0) {
                                // FuseEvent 25 carries no payload.
                                BusProvider.getInstance().post(new FuseEvent(25));
                                return;
                            }
                        }
                        logger.e("区域整合#修改building 失败:" + (response.message()));
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + (response.body().message));
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // FuseEvent 26 is the single failure signal for the update.
                        BusProvider.getInstance().post(new FuseEvent(26));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("区域整合#修改building 错误 :" + t.getMessage());
                        // A cancelled update returns here without toast or FuseEvent 26.
                        if("Canceled".equals(t.getMessage())){
                            return;
                        }
                        ToastUtil.getManager().showLong( t.getMessage());
                        BusProvider.getInstance().post(new FuseEvent(26));
                    }

                    // Only logs and toasts on cancel.
                    @Override
                    public void onCancel(String errorMsg) {
                        super.onCancel(errorMsg);
                        logger.e("区域整合#修改building 请求 cancel key:" + errorMsg);
                        ToastUtil.getManager().showLong("cancel:" + errorMsg);
                    }
                });
    }

    /**
     * Deletes one building and posts FuseEvent 27 at request start, 28 on server code 0 and 29 on
     * failure.
     */
    public void deleteBuilding( String buildingId) {
        LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (login == null || userInfo == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        // The id goes into a one-element list because the deleteBuilding call takes a List; a null
        // buildingId is added as a null element rather than rejected here.
        List<String> ids = new ArrayList<>();
        ids.add(buildingId);
        RequestManager.get().FuseInterface().deleteBuilding( userInfo.userId,ids)
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("区域整合#删除building 请求 userId " + userInfo.userId + " buildingId " + buildingId);
                        // FuseEvent 27 marks the start of the building delete.
                        BusProvider.getInstance().post(new FuseEvent(27));
                    }

                    @Override
                    public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                        super.onResponse(call, response);
                        if (response == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        } else if (response.body() == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }

                        if (response.isSuccessful()) {
                            logger.e("区域整合#删除building 响应:" + (response.body().code) + "-" + (response.body().message));
                            if (response.body().code == 0) {
                                // Only server code 0 posts FuseEvent 28.
                                BusProvider.getInstance().post(new FuseEvent(28));
                                return;
                            }
                        }
                        logger.e("区域整合#删除building 失败:" + (response.message()));
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + (response.body().message));
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // Every non-cancel failure path ends in FuseEvent 29.
                        BusProvider.getInstance().post(new FuseEvent(29));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("区域整合#删除building 错误:" + t.getMessage());
                        if("Canceled".equals(t.getMessage())){
                            return;
                        }
                        ToastUtil.getManager().showLong( t.getMessage());
                        BusProvider.getInstance().post(new FuseEvent(29));
                    }

                    // Cancel posts no event, so start event 27 has no closing event in that case.
                    @Override
                    public void onCancel(String errorMsg) {
                        super.onCancel(errorMsg);
                        logger.e("区域整合#删除building 请求 cancel key:" + errorMsg);
                        ToastUtil.getManager().showLong("cancel:" + errorMsg);
                    }
                });
    }


    /**
     * Fetches one page of 20 floors under buildingId for the current user. It posts FuseEvent 30
     * at request start, 31 with the page data on server code 0, and 32 on failure.
     */
    public void getFloorList(String buildingId, int page) {
        LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (login == null || userInfo == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        // Sends userInfo.userId with buildingId and the caller's page number; the page size is
        // fixed at 20.
        RequestManager.get().FuseInterface()
                .getFloorList( userInfo.userId,
                        buildingId,page,20 )
                .enqueue(new Callback<fuse_floors_get_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("区域整合#获取floor列表 请求 userId " + userInfo.userId + " buildingId " + buildingId);
                        // FuseEvent 30 marks the start of the floor list request.
                        BusProvider.getInstance().post(new FuseEvent(30));
                    }

                    @Override
                    public void onResponse(Call<fuse_floors_get_res> call, Response<fuse_floors_get_res> response) {
                        super.onResponse(call, response);
                        if (response == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        } else if (response.body() == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }

                        if (response.isSuccessful()) {
                            logger.e("区域整合#获取floor列表 响应:" + (response.body().code) + "-" + (response.body().message));
                            if (response.body().code == 0) {
                                // setFloorPage attaches the response data to FuseEvent 31
                                // unchanged.
                                BusProvider.getInstance().post(new FuseEvent(31).setFloorPage(response.body().data));
                                return;
                            }
                        }
                        logger.e("区域整合#获取floor列表 失败:" + (response.message()));
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + (response.body().message));
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // FuseEvent 32 covers server-code and transport failures alike.
                        BusProvider.getInstance().post(new FuseEvent(32));
                    }

                    @Override
                    public void onFailure(Call<fuse_floors_get_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("区域整合#获取floor列表 错误 " + t.getMessage());
                        // A "Canceled" failure ends without toast or FuseEvent 32.
                        if("Canceled".equals(t.getMessage())){
                            return;
                        }
                        ToastUtil.getManager().showLong( t.getMessage());
                        BusProvider.getInstance().post(new FuseEvent(32));
                    }

                    // Only logs and toasts; no floor list event follows 30 on cancel.
                    @Override
                    public void onCancel(String errorMsg) {
                        super.onCancel(errorMsg);
                        logger.e("区域整合#获取floor列表 请求 cancel key:" + errorMsg);
                        ToastUtil.getManager().showLong("cancel:" + errorMsg);
                    }
                });
    }

    /**
     * Creates a floor from the caller's FloorTable, sent as is. It posts FuseEvent 36 at request
     * start, 37 with the new object id on server code 0, and 38 on failure.
     */
    public void createFloor( FloorTable floor) {
        LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (login == null || userInfo == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        // Sends userInfo.userId with the floor object.
        RequestManager.get().FuseInterface().createFloor(userInfo.userId,floor)
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("区域整合#添加floor 请求 userId " + userInfo.userId );
                        BusProvider.getInstance().post(new FuseEvent(36));
                    }

                    @Override
                    public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                        super.onResponse(call, response);
                        if (response == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        } else if (response.body() == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }

                        if (response.isSuccessful()) {
                            logger.e("区域整合#添加floor 响应:" + (response.body().code) + "-" + (response.body().message));
                            if (response.body().code == 0) {
                                // data is cast to String for the new floor id; a non-String value
                                // would throw ClassCastException in this callback.
                                BusProvider.getInstance().post(new FuseEvent(37).setObjectId( (String) response.body().data));
                                return;
                            }
                        }
                        logger.e("区域整合#添加floor 失败:" + (response.message()));
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + (response.body().message));
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // FuseEvent 38 is the failure signal, also posted from onFailure.
                        BusProvider.getInstance().post(new FuseEvent(38));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("区域整合#添加floor 错误: " + t.getMessage());
                        if("Canceled".equals(t.getMessage())){
                            return;
                        }
                        ToastUtil.getManager().showLong( t.getMessage());
                        BusProvider.getInstance().post(new FuseEvent(38));
                    }

                    // Cancel only logs and toasts.
                    @Override
                    public void onCancel(String errorMsg) {
                        super.onCancel(errorMsg);
                        logger.e("区域整合#添加floor 请求 cancel key:" + errorMsg);
                        ToastUtil.getManager().showLong("cancel:" + errorMsg);
                    }
                });
    }

    /**
     * Updates the floor identified by floorId with the whole FloorTable. It posts FuseEvent 39 at
     * request start, 40 on server code 0 and 41 on failure.
     */
    public void changeFloor( String floorId,FloorTable floor) {
        LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (login == null || userInfo == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        // Sends login.userId, matching the other change methods, while the log below prints
        // userInfo.userId.
        RequestManager.get().FuseInterface().changeFloor(login.userId,
                floorId,floor)
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("区域整合#修改floor 请求 userId " + userInfo.userId + " floorId " + floorId);
                        BusProvider.getInstance().post(new FuseEvent(39));
                    }

                    @Override
                    public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                        super.onResponse(call, response);
                        if (response == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        } else if (response.body() == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }

                        if (response.isSuccessful()) {
                            logger.e("区域整合#修改floor 响应:" + (response.body().code) + "-" + (response.body().message));
                            if (response.body().code == 0) {
                                // FuseEvent 40 carries no payload.
                                BusProvider.getInstance().post(new FuseEvent(40));
                                return;
                            }
                        }
                        logger.e("区域整合#修改floor 失败:" + (response.message()));
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + (response.body().message));
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // FuseEvent 41 covers a nonzero server code and non-cancel transport
                        // errors.
                        BusProvider.getInstance().post(new FuseEvent(41));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("区域整合#修改floor 错误:" + t.getMessage());
                        if("Canceled".equals(t.getMessage())){
                            return;
                        }
                        ToastUtil.getManager().showLong( t.getMessage());
                        BusProvider.getInstance().post(new FuseEvent(41));
                    }

                    // No floor update event is posted on cancel.
                    @Override
                    public void onCancel(String errorMsg) {
                        super.onCancel(errorMsg);
                        logger.e("区域整合#修改floor 请求 cancel key:" + errorMsg);
                        ToastUtil.getManager().showLong("cancel:" + errorMsg);
                    }
                });
    }

    /**
     * Deletes one floor and posts FuseEvent 42 at request start, 43 on server code 0 and 44 on
     * failure.
     */
    public void deleteFloor( String floorId ) {
        LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (login == null || userInfo == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        // As in deleteBuilding, the single id is wrapped in a list for the deleteFloor call.
        List<String> ids = new ArrayList<>();
        ids.add(floorId);
        RequestManager.get().FuseInterface().deleteFloor( userInfo.userId,ids)
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("区域整合#删除floor 请求 userId " + userInfo.userId + " floorId " + floorId);
                        BusProvider.getInstance().post(new FuseEvent(42));
                    }

                    @Override
                    public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                        super.onResponse(call, response);
                        if (response == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        } else if (response.body() == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }

                        if (response.isSuccessful()) {
                            logger.e("区域整合#删除floor 响应:" + (response.body().code) + "-" + (response.body().message));
                            if (response.body().code == 0) {
                                // FuseEvent 43 requires a 2xx status and server code 0.
                                BusProvider.getInstance().post(new FuseEvent(43));
                                return;
                            }
                        }
                        logger.e("区域整合#删除floor 失败:" + (response.message()));
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + (response.body().message));
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // Every non-cancel failure path ends in FuseEvent 44.
                        BusProvider.getInstance().post(new FuseEvent(44));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("区域整合#删除floor 错误 " + t.getMessage());
                        if("Canceled".equals(t.getMessage())){
                            return;
                        }
                        ToastUtil.getManager().showLong( t.getMessage());
                        BusProvider.getInstance().post(new FuseEvent(44));
                    }

                    // Cancel only logs and toasts, leaving start event 42 without a closing event.
                    @Override
                    public void onCancel(String errorMsg) {
                        super.onCancel(errorMsg);
                        logger.e("区域整合#删除floor 请求 cancel key:" + errorMsg);
                        ToastUtil.getManager().showLong("cancel:" + errorMsg);
                    }
                });

    }

    /**
     * Loads the areas of one floor. It posts FuseEvent 50 at request start, 51 with the area list
     * on success, and 52 on failure.
     */
    public void getAreaListFromFloor(final String floorId) {
        LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (login == null || userInfo == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        // Only one request is made, for page 1 with a size of 500; no later page is fetched, so at
        // most one page of up to 500 areas is returned.
        RequestManager.get().FuseInterface()
                .getAreaListFromFloor( userInfo.userId,
                        floorId,1,500 )
                .enqueue(new Callback<fuse_areas_get_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("区域整合#获取楼层下区域列表 请求 userId " + userInfo.userId + " floorId " + floorId);
                        // FuseEvent 50 marks the start of the area request.
                        BusProvider.getInstance().post(new FuseEvent(50));
                    }

                    @Override
                    public void onResponse(Call<fuse_areas_get_res> call, Response<fuse_areas_get_res> response) {
                        super.onResponse(call, response);
                        if (response == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        } else if (response.body() == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }

                        if (response.isSuccessful()) {
                            logger.e("区域整合#获取楼层下区域列表 响应:" + (response.body().code) + "-" + (response.body().message));
                            if (response.body().code == 0) {
                                // Success posts FuseEvent 51 with the data list itself rather than
                                // a page object.
                                BusProvider.getInstance().post(new FuseEvent(51).setAreaList(response.body().data));
                                return;
                            }
                        }
                        logger.e("区域整合#获取楼层下区域列表 失败:" + (response.message()));
                        if (response.isSuccessful()) {
                            // 300102: the floor has no areas, reported as an empty list
                            if(response.body().code==300102){
                                logger.e("区域整合#获取楼层下区域列表 响应:无数据" );
                                // The empty case reuses FuseEvent 51 with a new empty ArrayList,
                                // so listeners handle it like a normal load and see neither a
                                // toast nor FuseEvent 52.
                                BusProvider.getInstance().post(new FuseEvent(51).setAreaList(new ArrayList<>()));
                                return;
                            }
                            // Any other nonzero code shows code:message and falls through to
                            // FuseEvent 52.
                            ToastUtil.getManager().showLong(response.body().code + ":" + (response.body().message));
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // FuseEvent 52 is shared with non-cancel transport errors from onFailure.
                        BusProvider.getInstance().post(new FuseEvent(52));
                    }

                    @Override
                    public void onFailure(Call<fuse_areas_get_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("区域整合#获取楼层下区域列表 错误："+t.getMessage());
                        // A cancelled area request returns here without toast or FuseEvent 52.
                        if("Canceled".equals(t.getMessage())){
                            return;
                        }
                        ToastUtil.getManager().showLong( t.getMessage());
                        BusProvider.getInstance().post(new FuseEvent(52));
                    }

                    // Only logs and toasts on cancel; no area event follows 50.
                    @Override
                    public void onCancel(String errorMsg) {
                        super.onCancel(errorMsg);
                        logger.e("区域整合#获取楼层下区域列表 请求 cancel key:" + errorMsg);
                        ToastUtil.getManager().showLong("cancel:" + errorMsg);
                    }
                });
    }

}
