/*
 * Routes each QueryResult handed to onResult to one typed hook, chosen by the result's code.
 * Results with page index 1 go to handleResponse, which casts the payload to that code's response
 * type. For many codes it also checks the status flag to pick a success or a failure hook. Any
 * other page index, and any ClassCastException raised while dispatching, goes to handleError,
 * which calls the same code's failure hook with a message. The hooks are protected and do nothing
 * or only log, so a subclass overrides the ones it needs; a small per-action state table is reset
 * for action 4 whenever a grab-order result or error arrives.
 */
package com.zalteria.xcleaner.callback2;

import android.util.Log;
import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.zalteria.xcleaner.bean.AppealContentResponse;
import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.BaseStringResponse;
import com.zalteria.xcleaner.bean.CancleOrderCostRespone;
import com.zalteria.xcleaner.bean.CancleOrderResponse;
import com.zalteria.xcleaner.bean.CheckGoodsInfo;
import com.zalteria.xcleaner.bean.CheckGoodsResponse;
import com.zalteria.xcleaner.bean.CheckIdCardInfo;
import com.zalteria.xcleaner.bean.CheckIdCardResponse;
import com.zalteria.xcleaner.bean.CityListResponse;
import com.zalteria.xcleaner.bean.CleanItemResponse;
import com.zalteria.xcleaner.bean.CleanOrderListResponse;
import com.zalteria.xcleaner.bean.CleanProcessResponse;
import com.zalteria.xcleaner.bean.CleanResultResponse;
import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.bean.CleanerResponse;
import com.zalteria.xcleaner.bean.CommentDetailInfo;
import com.zalteria.xcleaner.bean.CommentDetailResponse;
import com.zalteria.xcleaner.bean.ConfigImagesInfo;
import com.zalteria.xcleaner.bean.ConfigImagesResponse;
import com.zalteria.xcleaner.bean.ConsumedProductsResponse;
import com.zalteria.xcleaner.bean.DefectGoodsResponse;
import com.zalteria.xcleaner.bean.FaceRecognitionInfo;
import com.zalteria.xcleaner.bean.FaceRecognitionResponse;
import com.zalteria.xcleaner.bean.GoodsPlaceStandardResponse;
import com.zalteria.xcleaner.bean.GrabOrderResponse;
import com.zalteria.xcleaner.bean.HistoryBillResponse;
import com.zalteria.xcleaner.bean.HotspotResponse;
import com.zalteria.xcleaner.bean.IconImgResponse;
import com.zalteria.xcleaner.bean.InsuranceResponse;
import com.zalteria.xcleaner.bean.LoginResponse;
import com.zalteria.xcleaner.bean.MessageResponse;
import com.zalteria.xcleaner.bean.NoticeListResponse;
import com.zalteria.xcleaner.bean.NoticeResponse;
import com.zalteria.xcleaner.bean.OrderRecordDetailResponse;
import com.zalteria.xcleaner.bean.OrderRecordResponse;
import com.zalteria.xcleaner.bean.QiniuTokenResponse;
import com.zalteria.xcleaner.bean.RankingListResponse;
import com.zalteria.xcleaner.bean.RecentCleanOrderResponse;
import com.zalteria.xcleaner.bean.RoomDetailResponse;
import com.zalteria.xcleaner.bean.SKillLearningResponse;
import com.zalteria.xcleaner.bean.ServiceNumResponse;
import com.zalteria.xcleaner.bean.SkillLearningItemInfo;
import com.zalteria.xcleaner.bean.TaskListResponse;
import com.zalteria.xcleaner.bean.TrainOnlineResponese;
import com.zalteria.xcleaner.bean.VersionUpgradeResponse;
import com.zalteria.xcleaner.bean.XCleanerResponse;
import com.zalteria.xcleaner.bean.materials_management.center_materials.CenterMaterials;
import com.zalteria.xcleaner.bean.materials_management.center_materials.ResponseCenterMaterials;
import com.zalteria.xcleaner.bean.materials_management.order.detail.BaseMaterialsDetailInfo;
import com.zalteria.xcleaner.bean.materials_management.order.detail.ResponseMaterialsDetailInfo;
import com.zalteria.xcleaner.bean.materials_management.order.info.BaseMaterialsInfo;
import com.zalteria.xcleaner.bean.materials_management.order.info.ResponseMaterialsInfo;
import com.zalteria.xcleaner.bean.materials_management.order.list.BaseMaterialsOrder;
import com.zalteria.xcleaner.bean.materials_management.order.list.ResponseMaterialsManagementInfo;
import com.zalteria.xcleaner.bean.materials_management.settle.ResponseSettleAccountsInfo;
import com.zalteria.xcleaner.bean.materials_management.settle.SettleAccountsType;
import com.zalteria.xcleaner.query.ResultCallback;
import com.zalteria.xcleaner.http.QueryResult;

import java.util.List;

/**
 * Each instance keeps its own stateMap, so state set on one dispatcher is not visible to another,
 * and onResult is the only entry point through ResultCallback.
 */
public class ResponseDispatcher implements ResultCallback {
	
	/**
	 * Built from ResponseDispatcher.class rather than getClass(), so log lines keep this class's
	 * simple name even when a subclass overrides hooks.
	 */
	private static final String TAG = ResponseDispatcher.class.getSimpleName();
	
	/**
	 * Maps an action code to an int state; setState is its only writer, and in this class only
	 * action 4 is written, always with the value 2.
	 */
	private SparseIntArray stateMap = new SparseIntArray();
	
	/**
	 * Only reached from onResult for page index 1; every cast below can throw ClassCastException,
	 * which onResult turns into the matching handleError call.
	 */
	private void handleResponse(QueryResult result) {
		// A null payload returns before the switch, so neither a success hook nor a failure hook
		// runs and the subclass hears nothing for that result.
		if (result.getData() == null || result.getData()== "") {
			return;
		}
		switch (result.getResultCode()) {

		// Codes that hand the raw response to the hook, as here, do not check its status, so the
		// override must read getStatus itself to tell success from refusal.
		case 1:
			onVerificationCodeResult((BaseResponse) result.getData());
			break;
		case 2:
			onLogin((LoginResponse) result.getData());
			break;
		case 3:
			onCleanOrderList((CleanOrderListResponse) result.getData());
			break;
		case 4:
			// The state for action 4 is reset to 2 before the hook runs, on this success path and
			// in handleError alike, so the hook sees the same value getState returns for an action
			// never set.
			setState(4, 2);
			onGrabOrder((GrabOrderResponse) result.getData());
			break;
		case 5:
			onArrivalResult((CleanProcessResponse) result.getData());
			break;
		case 6:
			onRoomDetail((RoomDetailResponse) result.getData());
			break;
		case 7:
			onScanQrcodeResult((CleanProcessResponse) result.getData());
			break;
		case 8:
			onEnterRoomResult((CleanProcessResponse) result.getData());
			break;
		case 9:
			onOrderMessageResult((BaseResponse) result.getData());
			break;
		case 16:
			onCleanDoneResult((CleanProcessResponse) result.getData());
			break;
		case 17:
			onDefectGoods((DefectGoodsResponse) result.getData());
			break;
		case 18:
			onGoodsDamageResult((BaseResponse) result.getData());
			break;
		case 19:
			onCleanResult((CleanResultResponse) result.getData());
			break;
		case 20:
			onCleanItem((CleanItemResponse) result.getData());
			break;
		case 21:
			onXCleanerResponse((XCleanerResponse) result.getData());
			break;
		case 22:
			onCleanProcess((CleanProcessResponse) result.getData());
			break;
		case 23:
			BaseStringResponse updatePictureResponse = (BaseStringResponse) result
					.getData();
			// On failure the server message goes to onUpdateCleanerPictureFailed, the same hook handleError
			// uses for code 23. One override therefore covers both server refusal and transport
			// failure.
			if (updatePictureResponse.getStatus()) {
				// Only the status is tested here, so a true status with no data still reaches
				// onCleanerPictureUpdated, with a null string.
				onCleanerPictureUpdated(updatePictureResponse.getData());
			} else {
				onUpdateCleanerPictureFailed(updatePictureResponse.getMsg());
			}
			break;
		case 24:
			onVersionUpgrade((VersionUpgradeResponse) result.getData());
			break;
		case 25:
			onOrderRecord((OrderRecordResponse) result.getData());
			break;
		case 32:
			onHistoryBill((HistoryBillResponse) result.getData());
			break;
		case 33:
			onRankingList(((RankingListResponse)result.getData()));
			break;
		case 34:
			onCityList(((CityListResponse)result.getData()));
			break;
		case 35:
			onNotice(((NoticeResponse)result.getData()));
			break;
		case 37:
			onXCleanerAction((XCleanerResponse) result.getData());
			break;
		case 38:
			onActiveStateResult((BaseResponse) result.getData());
			break;
		case 41:
			onAcceptAutoAssignResult((BaseResponse) result.getData());
			break;
		case 49:
			onRecentCleanOrder((RecentCleanOrderResponse) result.getData());
			break;
		case 50:
			onAppealResult((BaseResponse) result.getData());
			break;
		case 51:
			onAppealContent(((AppealContentResponse)result.getData()));
			break;
		case 52:
			CleanerResponse cleanerResponse=(CleanerResponse)result.getData();
			// Success needs both a true status and a non-null payload; a true status with null
			// data goes to the failure hook with the server message.
			if(cleanerResponse.getStatus()&&cleanerResponse.getData()!=null){
				onCleanerInfo(cleanerResponse.getData());
			}else{
				onCleanerInfoFailed(cleanerResponse.getMsg());
			}
			break;
		case 53:
			onAgreeResult((BaseResponse) result.getData());
			break;
		case 54:
			onSaveCleanerInfoResult(((IconImgResponse)result.getData()));
			break;
		case 55:
			onOrderFlagResult((BaseResponse) result.getData());
			break;
		case 56:
			onNoticeMarkedRead((BaseResponse) result.getData());
			break;
		case 57:
			onGoodsPlaceStandard(((GoodsPlaceStandardResponse)result.getData()));
			break;
		case 64:
			onTaskList(((TaskListResponse)result.getData()));
			break;
		case 65:
			onHotspot(((HotspotResponse)result.getData()));
			break;
		case 66:
			onServiceNum(((ServiceNumResponse)result.getData()));
			break;
		case 67:
			onMessage((MessageResponse) result.getData());
			break;
		case 68:
			onChangeServiceDateResult((BaseResponse) result.getData());
			break;
		case 69:
			ConfigImagesResponse configImagesResponse=(ConfigImagesResponse)result.getData();
			// Unlike code 52, only the status is tested, so onConfigImages can receive null.
			if(configImagesResponse.getStatus()){
				onConfigImages(configImagesResponse.getData());
			}else{
				onConfigImagesFailed(configImagesResponse.getMsg());
			}
			break;
		case 70:
			CommentDetailResponse commentDetailResponse=(CommentDetailResponse)result.getData();
			// Same rule as code 52: a true status without data counts as a failure.
			if(commentDetailResponse.getStatus()&&commentDetailResponse.getData()!=null){
				onCommentDetail(commentDetailResponse.getData());
			}else{
				onCommentDetailFailed(commentDetailResponse.getMsg());
			}
			break;
		case 71:
			onCancelOrderCost(((CancleOrderCostRespone)result.getData()));
			break;
		case 72:
			onCancelOrder(((CancleOrderResponse)result.getData()));
			break;
		case 73:
			onOrderRecordDetail(((OrderRecordDetailResponse)result.getData()));
			break;
		case 80:
			Log.v("\u8bf7\u6c42\u56de\u8c03","\u6210\u529f");
			CheckIdCardResponse checkIdCardResponse=(CheckIdCardResponse)result.getData();
			if(!checkIdCardResponse.getStatus()&&checkIdCardResponse.getData()==null){
				onCheckIdCardFailed(checkIdCardResponse.getMsg());
			}else{
				onCheckIdCardInfo(checkIdCardResponse.getData());
			}
			break;
		case 82:
			onNoticeList((NoticeListResponse)result.getData());
			break;
		case 84:
			onInsurance((InsuranceResponse) result.getData());
			break;
		case 85:
			// Code 85 is handled exactly like code 4, with the same state reset and the same
			// onGrabOrder hook, so an override cannot tell the two codes apart.
			setState(4, 2);
			onGrabOrder((GrabOrderResponse) result.getData());
			break;
		case 86:
			onConsumedProducts(((ConsumedProductsResponse)result.getData()));
			break;
		case 87:
			onConsumedProductsSubmitted((BaseResponse) result.getData());
			break;
		case 88:
			QiniuTokenResponse qiniuTokenResponse = (QiniuTokenResponse) result
					.getData();
			// The token string reaches onUploadToken only when it is present and the status is
			// true; otherwise onUploadTokenFailed gets the server message.
			if (qiniuTokenResponse.getStatus()
					&& qiniuTokenResponse.getData() != null) {
				onUploadToken(qiniuTokenResponse.getData());
			} else {
				onUploadTokenFailed(qiniuTokenResponse.getMsg());
			}
			break;
		case 89:
			BaseResponse activateResponse=(BaseResponse)result.getData();
			if(activateResponse.getStatus()){
				// Code 89 has no success payload. On failure its message goes to
				// onUploadImagesFailed, as it does on the error path.
				onImagesUploaded();
			}else{
				onUploadImagesFailed(activateResponse.getMsg());
			}
			break;
		case 96:
			//在线培训.
			TrainOnlineResponese trainOnlineResponse=(TrainOnlineResponese)result.getData();
			if(trainOnlineResponse.getStatus()){
				// The whole response is passed on, not just its data, so the override reads the
				// payload from it.
				onTrainOnline(trainOnlineResponse);
			}else{
				onTrainOnlineFailed(trainOnlineResponse.getMsg());
			}
			break;
		case 97:
			SKillLearningResponse skillLearningResponse=(SKillLearningResponse)result.getData();
			if(skillLearningResponse.getStatus()){
				// Only the status is checked, so the item list handed on may be null.
				onSkillLearningItems(skillLearningResponse.getData());
			}else{
				onSkillLearningFailed(skillLearningResponse.getMsg());
			}
			break;
		case 98:
			CheckGoodsResponse checkGoodsResponse=(CheckGoodsResponse)result.getData();
			if(checkGoodsResponse.getStatus()){
				// As with code 97, a true status is enough, and the goods list may be null.
				onCheckGoodsList(checkGoodsResponse.getData());
			}else{
				onCheckGoodsListFailed(checkGoodsResponse.getMsg());
			}
			break;
		case 99:
			//提交一组物品检查.
			BaseResponse checkGroupResponse=(BaseResponse)result.getData();
			if(checkGroupResponse.getStatus()){
				// Code 99 has no success payload; the hook takes no arguments.
				onCheckGroupSubmitted();
			}else{
				onSubmitCheckGroupFailed(checkGroupResponse.getMsg());
			}
			break;
		case 100:
			//结束物品检查.
			BaseResponse finishCheckResponse=(BaseResponse)result.getData();
			if(finishCheckResponse.getStatus()){
				// Like code 99, success carries nothing and only the server message is kept on
				// failure.
				onCheckFinished();
			}else{
				onFinishCheckFailed(finishCheckResponse.getMsg());
			}
			break;
		case 101:
			//人脸识别.
			FaceRecognitionResponse response =(FaceRecognitionResponse) result.getData();
			// The payload is read before the status check so the failure branch can reuse it when
			// the server sent one.
			FaceRecognitionInfo info=response.getData();
			if(response.getStatus()){
				// With a true status, the reply code compared by equals picks between
				// onFaceDetected and onFaceRecognitionFailed; a null code would throw a
				// NullPointerException, which onResult does not catch.
				if (response.getCode().equals(" 42020099")){
					onFaceDetected();
				}else{
					onFaceRecognitionFailed();
				}
			}else{
				// When the refusal carries no info object, one is built holding the server message
				// as the fail reason, so onFaceRecognitionInfo always receives a non-null object.
				if(info==null){
					info=new FaceRecognitionInfo();
					info.setRecognitionFailReason(response.getMsg());
				}
				onFaceRecognitionInfo(info);
			}
			break;
		case 102:
			//开门.
			BaseResponse openDoorResponse=(BaseResponse)result.getData();
			if(openDoorResponse.getStatus()){
				onOpenDoorSuccess();
			}else{
				// The server's own code is passed along with the message; the transport-error path
				// passes "-1" instead.
				onFaceOpenDoorFailed(openDoorResponse.getCode(),openDoorResponse.getMsg());
			}
			break;
		case 103:
			//距离判断.
			BaseResponse distanceResponse=(BaseResponse)result.getData();
			if(distanceResponse.getStatus()){
				onDistanceSuccess();
			}else{
				onDistanceFailed(distanceResponse.getMsg());
			}
			break;
		case 112:
		case 113:
			// Both calls only log the payload, once through toString and once as JSON via Gson,
			// before it is cast.
			Log.i("xdev",result.getData().toString());
			ResponseMaterialsManagementInfo orderList=(ResponseMaterialsManagementInfo)result.getData();
			Log.i("xdev",new Gson().toJson(result.getData()));
			// Codes 112 and 113 share one response type and one success hook.
			if (orderList.getStatus()&&orderList.getData()!=null) {
				onMaterialsOrderList(orderList.getData());
			}else{
				onMaterialsFailed(orderList.getMsg());
			}
			break;
		case 114:
			ResponseMaterialsInfo resInfo= (ResponseMaterialsInfo)result.getData() ;
			Log.i("xdev",new Gson().toJson(resInfo));
			if(resInfo.getStatus()&&resInfo.getData()!=null){
				onMaterialsInfo(resInfo.getData());
			}else{
				onMaterialsFailed(resInfo.getMsg());
			}
			break;
		case 115:
			// The payload is cast twice, once per branch; both casts are to BaseResponse, so a
			// mismatch throws on the first.
			if(((BaseResponse) result.getData()).getStatus()){
				onMaterialsSuccess();
			}else{
				onMaterialsFailed(((BaseResponse) result.getData()).getMsg());
			}
			break;
		case 116:
			ResponseMaterialsDetailInfo detailInfo=(ResponseMaterialsDetailInfo)result.getData();
			Log.i("xdev",new Gson().toJson(detailInfo));
			Log.i("xdev",detailInfo.getData()+"");
			if(detailInfo.getStatus()&&detailInfo.getData()!=null){
				onMaterialsDetail(detailInfo.getData());
			}else{
				onMaterialsFailed(detailInfo.getMsg());
			}
			break;
		case 117:
			// Same handling as code 115, so onMaterialsSuccess cannot tell which of the two codes
			// succeeded.
			BaseResponse baseResponse=(BaseResponse) result.getData();
			if(baseResponse.getStatus()){
				onMaterialsSuccess();
			}else{
				onMaterialsFailed(baseResponse.getMsg());
			}
			break;
		case 118:
			ResponseCenterMaterials centerMaterials= (ResponseCenterMaterials)result.getData();
			if(centerMaterials.getStatus()&&centerMaterials.getData()!=null){
				onCenterMaterials(centerMaterials.getData());
			}else{
				onMaterialsFailed(centerMaterials.getMsg());
			}
			break;
		case 119:
			ResponseSettleAccountsInfo settleOrder=(ResponseSettleAccountsInfo)result.getData();
			// The null check comes before the status here, but the result is the same as the other
			// materials codes: both must hold for success.
			if(settleOrder.getData()!=null&&settleOrder.getStatus()){
				onSettleAccountsTypes(settleOrder.getData());
			}else{
				onMaterialsFailed(settleOrder.getMsg());
			}
			break;
		// Codes with no case here, including the numeric gaps such as 10 to 15, are dropped
		// without any hook.
		default:
			break;
		}
	}

	private void handleError(QueryResult result, String errMsg) {
		// Reached from onResult either for a page index other than 1 or after a ClassCastException
		// in handleResponse; errMsg is then a fixed message or the exception message.
		switch (result.getResultCode()) {

		case 1:
			onValidCodeFailed();
			break;
		case 2:
			onLoginFailed();
			break;
		case 3:
			onGetCleanOrderFailed();
			break;
		case 4:
			// Mirrors the success path so the action 4 state is reset whether the grab succeeds or
			// fails.
			setState(4, 2);
			onGrabOrderFailed();
			break;
		case 5:
			onConfirmArrivalFailed();
			break;
		case 6:
			onRoomDetailFailed();
			break;
		case 7:
			onScanQRCodeFailed();
			break;
		case 8:
			onEnteredRoomFailed();
			break;
		case 9:
			// Code 9 passes the message on, while its success hook receives the raw response.
			onOrderMessageFailed(errMsg);
			break;
		case 16:
			onCleanDoneFailed();
			break;
		case 17:
			onDefectGoodsFailed();
			break;
		case 18:
			onSaveGoodsDamageFailed();
			break;
		case 19:
			onCleanResultFailed();
			break;
		case 20:
			onCleanItemFailed();
			break;
		case 21:
			onOrderStatusFailed();
			break;
		case 22:
			onRemoteOpenDoorFailed();
			break;
		case 23:
			onUpdateCleanerPictureFailed(errMsg);
			break;
		case 24:
		// Codes 24 and 37 share one failure hook, although their success hooks differ:
		// onVersionUpgrade for 24 and onXCleanerAction for 37.
		case 37:
			onVersionCheckFailed();
			break;
		case 25:
			onOrderRecordFailed();
			break;
		case 32:
			onHistoryBillFailed();
			break;
		case 33:
			onRankingListFailed();
			break;
		case 34:
			onCityListFailed();
			break;
		case 35:
			onNoticeListFailed();
			break;
		case 38:
			onUpdateActiveStateFailed();
			break;
		case 41:
			onAcceptAutoAssignOrderFailed();
			break;
		case 49:
			onFindAutoAssignOrderFailed();
			break;
		case 50:
			onAppealFailed();
			break;
		case 51:
			onAppealListFailed();
			break;
		case 52:
			onCleanerInfoFailed(errMsg);
			break;
		case 53:
			onHandleProtocolFailed();
			break;
		case 54:
			onSaveCleanerInfoFailed();
			break;
		case 55:
			onRegisterDamageGoodsFailed();
			break;
		case 56:
			onMarkMessageReadFailed();
			break;
		case 57:
			onGetGoodsPlaceStandardFailed();
			break;
		case 64:
			onGetTaskListFailed();
			break;
		case 65:
			onGetHotspotFailed();
			break;
		case 66:
			onGetExpireOrderCountFailed();
			break;
		case 67:
			onMessageFailed();
			break;
		case 68:
			onChangeServiceDateFailed();
			break;
		case 69:
			onConfigImagesFailed(errMsg);
			break;
		case 70:
			onCommentDetailFailed(errMsg);
			break;
		case 71:
			onCancelOrderCostFailed(errMsg);
			break;
		case 72:
			onCancelOrderFailed(errMsg);
			break;
		case 73:
			onOrderRecordDetailFailed(errMsg);
			break;
		case 80:
			Log.v("\u8bf7\u6c42\u56de\u8c03","\u5931\u8d25");
			onCheckIdCardFailed(errMsg);
			break;
		case 82:
			onNoticePageFailed(errMsg);
			break;
		case 84:
			onInsuranceListFailed(errMsg);
			break;
		case 85:
			setState(4, 2);
			onGrabOrderFailed();
			break;
		case 86:
			onConsumedProductsFailed(errMsg);
			break;
		case 87:
			onSubmitConsumedProductsFailed(errMsg);
			break;
		case 88:
			onUploadTokenFailed(errMsg);
			break;
		case 89:
			onUploadImagesFailed(errMsg);
			break;
		case 96:
			onTrainOnlineFailed(errMsg);
			break;
		case 97:
			onSkillLearningFailed(errMsg);
			break;
		case 98:
			onCheckGoodsListFailed(errMsg);
			break;
		case 99:
			onSubmitCheckGroupFailed(errMsg);
			break;
		case 100:
			onFinishCheckFailed(errMsg);
			break;
		case 101:
			//人脸识别.
			FaceRecognitionInfo recognInfo=new FaceRecognitionInfo();
			recognInfo.setRecognitionFailReason(errMsg);
			onFaceRecognitionInfo(recognInfo);
			break;
		case 102:
			//开门.
			onFaceOpenDoorFailed("-1",errMsg);
			break;
		case 103:
			//距离判断.
			onDistanceFailed(errMsg);
			break;
		case 112:
		case 113:
		case 114:
		case 115:
		case 116:
		case 117:
		case 118:
		case 119:
			// All eight materials codes share this failure hook, so msg alone says which request
			// failed only if the caller tracks it.
			onMaterialsFailed(errMsg);
			break;
		// Codes 99 and 100 use the same failure hooks as their server-refusal branches.
		default:
			break;
		}
	}

	/**
	 * Failure hooks such as this one only log by default; their success counterparts, here
	 * onSaveCleanerInfoResult, get the raw response with no status check.
	 */
	protected void onSaveCleanerInfoFailed() {
		Log.e(TAG, "saveCleanerInfo Failed!!");
	}

	protected void onHandleProtocolFailed() {
		Log.e(TAG, "handleProtocol Failed!!");
	}

	protected void onRegisterDamageGoodsFailed() {
		Log.e(TAG, "registerDamageGoods Failed!!");
	}

	protected void onMarkMessageReadFailed() {
		Log.e(TAG, "markMessageRead Failed!!");
	}

	protected void onGetGoodsPlaceStandardFailed() {
		Log.e(TAG, "getGoodsPlaceStandard Failed!!");
	}

	protected void onGetTaskListFailed() {
		Log.e(TAG, "getTaskList Failed!!");
	}

	protected void onGetHotspotFailed() {
		Log.e(TAG, "getHotspot Failed!!");
	}

	protected void onGetExpireOrderCountFailed() {
		Log.e(TAG, "getExpireOrderCount Failed!!");
	}

	protected void onMessageFailed() {
	}

	protected void onChangeServiceDateFailed() {
	}

	/**
	 * Called only for code 89 after a true status.
	 */
	protected void onImagesUploaded() {
	}

	protected void onCheckGroupSubmitted(){
	}

	protected void onCheckFinished(){
	}

	/**
	 * Reached only when the face request succeeded but its code did not match, so there is no
	 * message to pass.
	 */
	protected void onFaceRecognitionFailed(){
	}

	protected void onOpenDoorSuccess(){
	}

	protected void onDistanceSuccess(){
	}
	/**
	 * Shared by codes 115 and 117.
	 */
	protected void onMaterialsSuccess(){}
	/**
	 * Reached only for code 101 with a true status and the matching reply code.
	 */
	protected void onFaceDetected(){
	}

	/**
	 * Any int action is accepted; unknown actions read as 2.
	 */
	public int getState(int action) {
		// defaults to 2 when no state was stored for the action
		return stateMap.get(action, 2);
	}

	protected void onRemoteOpenDoorFailed() {
		Log.e(TAG, "remoteOpenDoor Failed!!");
	}

	/**
	 * Overwrites any earlier state for the action without checks; it is public, so code outside
	 * this class can also change what getState returns.
	 */
	public void setState(int action, int state) {
		stateMap.put(action, state);

	}

	protected void onAppealContent(AppealContentResponse action) {

	}

	protected void onOrderMessageResult(BaseResponse action) {

	}

	protected void onCancelOrderCost(CancleOrderCostRespone action) {
		
	}

	protected void onCancelOrder(CancleOrderResponse action) {
		
	}

	protected void onCheckIdCardInfo(CheckIdCardInfo info) {
		
	}

	protected void onCityList(CityListResponse action) {
		
	}

	protected void onCleanItem(CleanItemResponse action) {

	}

	protected void onCleanOrderList(CleanOrderListResponse action) {
	}

	protected void onCleanProcess(CleanProcessResponse action) {

	}

	protected void onCleanResult(CleanResultResponse action) {
	}

	/**
	 * Receives a non-null info, since code 52 routes null data to onCleanerInfoFailed.
	 */
	protected void onCleanerInfo(CleanerInfo cleanerInfo) {
	}

	protected void onCommentDetail(CommentDetailInfo cleanerInfo) {

	}

	/**
	 * May receive null, as code 69 checks only the status.
	 */
	protected void onConfigImages(ConfigImagesInfo cleanerInfo) {

	}

	protected void onConsumedProducts(ConsumedProductsResponse action) {
	}

	protected void onDefectGoods(DefectGoodsResponse action) {
	}

	/**
	 * Despite its parameter name, this hook carries face recognition failures only, from both the
	 * server-refusal and the error paths; the default just logs.
	 */
	protected void onFaceRecognitionInfo(FaceRecognitionInfo cleanerInfo) {
		Log.e(TAG, "faceRecognition Failed!!");
	}

	protected void onGoodsPlaceStandard(GoodsPlaceStandardResponse action) {
	}

	/**
	 * Called for codes 4 and 85 after action 4 is reset to state 2.
	 */
	protected void onGrabOrder(GrabOrderResponse action) {
	}

	protected void onHistoryBill(HistoryBillResponse action) {
	}

	protected void onHotspot(HotspotResponse action) {
	}

	protected void onSaveCleanerInfoResult(IconImgResponse cleanerInfo) {

	}

	protected void onInsurance(InsuranceResponse action) {
	}

	protected void onLogin(LoginResponse action) {
	}

	protected void onMessage(MessageResponse action) {
	}

	protected void onNoticeList(NoticeListResponse action) {
	}

	protected void onNotice(NoticeResponse action) {
	}

	protected void onOrderRecordDetail(OrderRecordDetailResponse action) {
	}

	protected void onOrderRecord(OrderRecordResponse action) {
	}

	protected void onRankingList(RankingListResponse action) {
	}

	protected void onRecentCleanOrder(RecentCleanOrderResponse action) {
	}

	protected void onRoomDetail(RoomDetailResponse action) {
	}

	protected void onServiceNum(ServiceNumResponse action) {
	}

	protected void onTaskList(TaskListResponse action) {
	}

	/**
	 * Receives the full response with a true status already checked, unlike most hooks, which get
	 * its data.
	 */
	protected void onTrainOnline(TrainOnlineResponese action){

	}

	protected void onVersionUpgrade(VersionUpgradeResponse action) {
	}

	/**
	 * Code 21 uses this hook; code 37 delivers the same response type to onXCleanerAction, and
	 * their failures go to different hooks.
	 */
	protected void onXCleanerResponse(XCleanerResponse action) {
	}

	/**
	 * Called for code 118 only with non-null data and a true status.
	 */
	protected void onCenterMaterials(CenterMaterials action) {
	}

	/**
	 * Called for code 116 under the same non-null and status rule.
	 */
	protected void onMaterialsDetail(BaseMaterialsDetailInfo action) {
	}

	/**
	 * Called for code 114 under the same rule.
	 */
	protected void onMaterialsInfo(BaseMaterialsInfo action) {
	}

	protected void onOrderMessageFailed(String message) {}

	/**
	 * code is the server's code on refusal or "-1" on the error path.
	 */
	protected void onFaceOpenDoorFailed(String code,String message) {
		Log.e(TAG, "face open door Failed!!");
	}

	/**
	 * The list may be null because code 97 checks only the status.
	 */
	protected void onSkillLearningItems(List<SkillLearningItemInfo> action) { }

	protected void onEnteredRoomFailed() {
		Log.e(TAG, "enteredRoomAlready Failed!!");
	}

	protected void onVerificationCodeResult(BaseResponse response) {
	}

	protected void onEnterRoomResult(CleanProcessResponse response) {

	}

	protected void onXCleanerAction(XCleanerResponse response) {

	}

	@Override
	public void onResult(QueryResult result) {
		if (result != null) {
			switch (result.getPageIndex()) {
			case 1:
				try {
					// Any ClassCastException thrown here, including one from inside an overridden
					// success hook, is caught and reported as a failure of the same code.
					handleResponse(result);
				} catch (ClassCastException e) {
					e.printStackTrace();
					Log.e(TAG, "ClassCastException error: " + e.getMessage());
					// The exception message becomes errMsg, so failure hooks that take a message
					// receive a cast error text instead of a server message.
					handleError(result, e.getMessage());
				}
				break;
			default:
				// Any page index other than 1 is treated as a failed request; the failure hook
				// gets this fixed string rather than a server message.
				handleError(result, "\u4f60\u7684\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u91cd\u8bd5");
				break;
			}
		}
	}

	protected void onConsumedProductsFailed(String msg) {

	}

	/**
	 * May receive null, as code 98 checks only the status.
	 */
	protected void onCheckGoodsList(List<CheckGoodsInfo> data){

	}

	protected void onLoginFailed() {

	}

	protected void onConsumedProductsSubmitted(BaseResponse baseResponse) {

	}

	protected void onArrivalResult(CleanProcessResponse response) {

	}

	protected void onSubmitConsumedProductsFailed(String msg) {

	}
	/**
	 * Shared by codes 112 and 113; the list is non-null when this runs.
	 */
	protected void onMaterialsOrderList(List<BaseMaterialsOrder> data) {

	};

	protected void onGetCleanOrderFailed() {
		Log.e(TAG, "getCleanOrder Failed!!");
	}

	protected void onGoodsDamageResult(BaseResponse response) {

	}

	protected void onMaterialsInfoList(List<ResponseMaterialsInfo> action) {

	}

	protected void onScanQrcodeResult(CleanProcessResponse response) {

	}

	protected void onCancelOrderCostFailed(String msg) {

	}

	/**
	 * Shared by codes 4 and 85; action 4 is already back at state 2 when this runs.
	 */
	protected void onGrabOrderFailed() {
		Log.e(TAG, "grabOrder Failed!!");
	}

	protected void onActiveStateResult(BaseResponse response) {

	}

	protected void onCleanDoneResult(CleanProcessResponse response) {

	}

	protected void onCancelOrderFailed(String msg) {

	}

	/**
	 * Called for code 119 only with a non-null list and a true status.
	 */
	protected void onSettleAccountsTypes(List<SettleAccountsType> action) {

	}


	protected void onScanQRCodeFailed() {
		Log.e(TAG, "scanQRCode Failed!!");
	}

	protected void onAcceptAutoAssignResult(BaseResponse response) {

	}

	/**
	 * msg is the server message when the token is missing or refused, or errMsg from the error
	 * path.
	 */
	protected void onUploadTokenFailed(String msg) {

	}

	protected void onDefectGoodsFailed() {

	}

	protected void onAppealResult(BaseResponse response) {

	}

	protected void onOrderRecordDetailFailed(String msg) {

	}

	protected void onRoomDetailFailed() {

	}

	protected void onAgreeResult(BaseResponse response) {

	}
	protected void onNoticePageFailed(String msg) {
		Log.e(TAG, "getNoticeListNews Failed!!");
	}

	/**
	 * Reached for both codes 24 and 37 on the error path.
	 */
	protected void onVersionCheckFailed() {

	}

	
	protected void onOrderFlagResult(BaseResponse response) {
	}

	protected void onInsuranceListFailed(String msg) {
		Log.e(TAG, "getNoticeListNews Failed!!");
	}

	protected void onOrderRecordFailed() {

	}
	protected void onNoticeMarkedRead(BaseResponse response) {
	}

	protected void onUploadImagesFailed(String msg) {
		Log.e(TAG, "getAppealList Failed!!");
	}

	protected void onHistoryBillFailed() {

	}
protected void onChangeServiceDateResult(BaseResponse response) {
	}

	protected void onTrainOnlineFailed(String msg) {
		Log.e(TAG, "getAppealList Failed!!");
	}

	protected void onNoticeListFailed() {
		Log.e(TAG, "getNoticeList Failed!!");
	}

	
	protected void onSkillLearningFailed(String msg) {
		Log.e(TAG, "getAppealList Failed!!");
	}

	protected void onUpdateActiveStateFailed() {
		Log.e(TAG, "updateActiveState Failed!!");
	}

	
	protected void onCheckGoodsListFailed(String msg) {
		Log.e(TAG, "getAppealList Failed!!");
	}

	protected void onCleanResultFailed() {
		Log.e(TAG, "getCleanResult Failed!!");
	}

	
	protected void onSubmitCheckGroupFailed(String msg) {
		Log.e(TAG, "getAppealList Failed!!");
	}

	protected void onOrderStatusFailed() {
		Log.e(TAG, "getOrderStatus Failed!!");
	}

	
	protected void onFinishCheckFailed(String msg) {
		Log.e(TAG, "getAppealList Failed!!");
	}

	protected void onCleanItemFailed() {
		Log.e(TAG, "getCleanItem Failed!!");
	}

	/**
	 * Reached on the error path and when code 52 has a false status or null data.
	 */
	protected void onCleanerInfoFailed(String msg) {
		Log.e(TAG, "getCleanerInfo Failed!!");
	}

	protected void onCleanDoneFailed() {
		Log.e(TAG, "cleanDone Failed!!");
	}

	/**
	 * Reached from both paths for code 80, with the server message or errMsg.
	 */
	protected void onCheckIdCardFailed(String msg) {

	}

	
	protected void onConfirmArrivalFailed() {
		Log.e(TAG, "confirmArrival Failed!!");
	}
	protected void onDistanceFailed(String msg) {
		Log.e(TAG, " Distance Failed!!");
	}

	
	protected void onSaveGoodsDamageFailed() {
		Log.e(TAG, "saveGoodsDamage Failed!!");
	}

	/**
	 * Despite the parameter name, this is the token itself, non-null when called.
	 */
	protected void onUploadToken(String msg) {

	}

	
	protected void onFindAutoAssignOrderFailed() {
		Log.e(TAG, "findAutoAssignOrder Failed!!");
	}

	
	/**
	 * Receives the payload string of a successful code 23, which may be null.
	 */
	protected void onCleanerPictureUpdated(String msg) {

	}

	
	protected void onAcceptAutoAssignOrderFailed() {
		Log.e(TAG, "acceptAutoAssignOrder Failed!!");
	}

	
	protected void onUpdateCleanerPictureFailed(String msg) {

	}

	
	protected void onAppealListFailed() {
		Log.e(TAG, "getAppealList Failed!!");
	}

	
	/**
	 * Reached when code 70 is refused or has no data, and on the error path.
	 */
	protected void onCommentDetailFailed(String msg) {

	}

	
	protected void onAppealFailed() {
		Log.e(TAG, "appeal Failed!!");
	}

	
	/**
	 * Reached only on a false status or the error path; a true status with null data goes to
	 * onConfigImages.
	 */
	protected void onConfigImagesFailed(String msg) {

	}

	
	protected void onValidCodeFailed() {
		Log.e(TAG, "getValidCode Failed!!");
	}

	/**
	 * One failure hook for all materials codes 112 to 119 on both paths; msg is either the server
	 * message or errMsg.
	 */
	protected void onMaterialsFailed(String msg) {
		Log.i("xdev","baseMaterialsFailed"+msg);

	}

	protected void onCityListFailed() {
		Log.e(TAG, "getCityList Failed!!");
	}

	protected void onRankingListFailed() {
		Log.e(TAG, "getRankingCityList Failed!!");
	}

}
