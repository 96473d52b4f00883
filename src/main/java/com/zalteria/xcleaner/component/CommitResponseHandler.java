/*
 * Turns the outcome of a commit request into user feedback. Both callbacks first dismiss the
 * loading dialog for the stored context and then show a toast.
 */
package com.zalteria.xcleaner.component;

import android.content.Context;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.callback2.ResponseDispatcher;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;

public class CommitResponseHandler extends ResponseDispatcher{
    private Context context;
    public CommitResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    protected void onOrderMessageResult(BaseResponse baseResponse){
    	DialogUtils.hideLoadingDialog(context);
    	// A false status shows the message from the response, and a true status shows the fixed
    	// commit_success string resource.
    	if(!baseResponse.getStatus()){
    		CommonUtils.showToast(context, baseResponse.getMsg());
    	}else{
    		CommonUtils.showToastById(context, R.string.commit_success);
    	}
    }

    @Override
	protected void onOrderMessageFailed(String msg){
    	DialogUtils.hideLoadingDialog(context);
		CommonUtils.showToast(context, msg);
	}



}
