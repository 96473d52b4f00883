/*
 * Shows rating statistics for two periods (this month and all time) above a paged list of rated
 * orders that can be filtered by review status. The activity listens to both CustomRadioGroup tab
 * rows: the time tabs only swap the statistics panel, while the content tabs reset paging and ask
 * CommentPresenter for page 1 of the chosen type. The presenter answers through showCommentDetail
 * or showCommentError. Further pages load one at a time when the user pulls up from the end.
 * pageIndex, pageCount, evaluateType and items are shared by the tab handler, the pull listener,
 * the response callback and the inner ScoreAdapter. Rows still awaiting review can be tapped to
 * send an appeal through the presenter.
 */
package com.zalteria.xcleaner.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.CommentDetailInfo;
import com.zalteria.xcleaner.bean.CommentDetailItem;
import com.zalteria.xcleaner.bean.CommentDetailTerms;
import com.zalteria.xcleaner.component.CustomRadioGroup;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshBase;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshListView;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.door.CommentPresenter;
import com.zalteria.xcleaner.utils.AppConstants;
import com.zalteria.xcleaner.utils.DateUtils2;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.view.CommentDetailView;

import java.util.List;

public class ScoreDetailActivity extends SwipeBackActivity implements CustomRadioGroup.OnTabCheckedListener, CommentDetailView{

    /**
     * Fields marked ViewInject are filled by xUtils view injection from these layout ids, and they
     * stay null until that injection has run.
     */
    @org.xutils.view.annotation.ViewInject(R.id.radio_group_title)
    private CustomRadioGroup timeRadioGroup;
    @org.xutils.view.annotation.ViewInject(R.id.btn_score_of_month)
    private RadioButton monthRadio;
    @org.xutils.view.annotation.ViewInject(R.id.btn_score_of_all)
    private RadioButton allRadio;
    @org.xutils.view.annotation.ViewInject(R.id.radio_group_content)
    private CustomRadioGroup evaluateRadioGroup;
    @org.xutils.view.annotation.ViewInject(R.id.view_score_of_month)
    private View monthView;
    @org.xutils.view.annotation.ViewInject(R.id.view_score_of_all)
    private View allView;
    @org.xutils.view.annotation.ViewInject(R.id.tv_score_count)
    private TextView countText;
    @org.xutils.view.annotation.ViewInject(R.id.tv_score_effective)
    private TextView effectiveText;
    @org.xutils.view.annotation.ViewInject(R.id.view_evaluate_all)
    private View evaluateAllView;
    @org.xutils.view.annotation.ViewInject(R.id.view_evaluate_undetermined)
    private View evaluateUndeterminedView;
    @org.xutils.view.annotation.ViewInject(R.id.view_evaluate_valid)
    private View evaluateValidView;
    @org.xutils.view.annotation.ViewInject(R.id.view_evaluate_invalid)
    private View evaluateInvalidView;
    @org.xutils.view.annotation.ViewInject(R.id.list_view)
    private PullToRefreshListView listView;
    @org.xutils.view.annotation.ViewInject(R.id.loading_fail)
    private View loadingFailView;
    @org.xutils.view.annotation.ViewInject(R.id.none_order_record)
    private View noOrderView;

    private ScoreAdapter scoreAdapter;
    /**
     * Backs ScoreAdapter. It is either null or the list from a page-0 response, and later pages
     * are appended to it. getCount treats null as zero rows.
     */
    private List<CommentDetailItem> items;
    private CommentPresenter presenter;
    /**
     * Month and all-time totals that updateScoreCount writes for whichever time tab is checked.
     */
    private int monthCount;
    private int monthEffectiveCount;
    private Double monthScore;
    private int historyCount;
    private int historyEffectiveCount;
    private Double historyScore;
    /**
     * Total number of pages reported by the latest response. pageIndex counts the pages already
     * loaded, and requests are numbered from 1, so the next request is always for page pageIndex +
     * 1.
     */
    private int pageCount = 0;
    // 角标
    private int pageIndex = 0;
    // 0：所有、 1：待审核、 2：有效、 3：无效
    private int evaluateType = 0;
    /**
     * Stays true until a page-0 response has stored the month and history statistics. While true,
     * a page-0 response stores them.
     */
    private boolean firstLoad = true;

    /**
     * Hides all four indicator views, then shows the one for tabIndex 1 to 4 (all, undetermined,
     * valid, invalid). These indices run one above the evaluateType values 0 to 3 that
     * onTabChecked sets alongside them. Any other index leaves all four hidden.
     */
    private void showEvaluateTab(int tabIndex) {
        evaluateAllView.setVisibility(View.GONE);
        evaluateUndeterminedView.setVisibility(View.GONE);
        evaluateValidView.setVisibility(View.GONE);
        evaluateInvalidView.setVisibility(View.GONE);
        switch (tabIndex) {
            case 1:
                evaluateAllView.setVisibility(View.VISIBLE);
                break;
            case 2:
                evaluateUndeterminedView.setVisibility(View.VISIBLE);
                break;
            case 3:
                evaluateValidView.setVisibility(View.VISIBLE);
                break;
            case 4:
                evaluateInvalidView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The activity is the listener for both radio groups, so onTabChecked tells the events apart
     * by checked id. The pull-down callback is empty; only pulling from the end does anything.
     */
    private void initList() {
        timeRadioGroup.setOnCheckedChangeListener(this);
        evaluateRadioGroup.setOnCheckedChangeListener(this);

        scoreAdapter = new ScoreAdapter();
        listView.setAdapter(scoreAdapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With pageCount 3 and two pages loaded, this requests page 3. Once pageIndex
                // reaches pageCount, pulling is switched off instead of sending a request.
                if (pageIndex<pageCount) {
                    refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
                    // The third argument is true here, and false for the initial request and the
                    // tab-switch requests.
                    presenter.requestCommentList(pageIndex + 1, evaluateType, true);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
    }

    /**
     * Writes the counts as "total/effective" plus the score for the checked time tab; for example,
     * monthCount 12 and monthEffectiveCount 9 show "12/9". If neither tab is checked, nothing
     * changes.
     */
    private void updateScoreCount() {
        if (monthRadio.isChecked()) {
            countText.setText(monthCount + "/" + monthEffectiveCount);
            effectiveText.setText(String.valueOf(monthScore));
        } else if (allRadio.isChecked()) {
            countText.setText(historyCount + "/" + historyEffectiveCount);
            effectiveText.setText(String.valueOf(historyScore));
        }
    }

    @Override
    protected void setTitleBarTopMargin(int statusHeight) {
        setViewTopMargin(statusHeight, R.id.title_bars);
    }

    @Override
    public void showCommentDetail(CommentDetailInfo commentInfo) {
        // Refreshed from every response before the paging decision at the end of this method uses
        // it.
        pageCount = commentInfo.getPageCount();
        // Both the pull-up spinner and the waiting dialog are closed, whichever request this
        // response answers.
        listView.onRefreshComplete();
        hideWaitingDialog();
        // pageIndex is 0 only for the first response after onCreate or after a content-tab switch,
        // so this branch replaces the rows instead of appending to them.
        if (pageIndex == 0) {
            if (firstLoad) {
                // 第一次加载，获取保存统计值
                monthCount = commentInfo.getMonthCount();
                monthEffectiveCount = commentInfo.getMonthEffectiveCount();
                monthScore = commentInfo.getMonthScore();
                historyCount = commentInfo.getHistoryCount();
                historyEffectiveCount = commentInfo.getHistoryEffectiveCount();
                historyScore = commentInfo.getHistoryScore();
                firstLoad = false;
                updateScoreCount();
            }
            // A null or empty first page sets items to null, so getCount returns 0 and the
            // empty-state view shows.
            if (commentInfo.getList()==null || commentInfo.getList().isEmpty()) {
                items = null;
                showNoRecord();
            } else {
                hideStateViews();
                items = commentInfo.getList();
            }
        } else {
            // Later pages are appended to the existing list. If the first page was empty (items is
            // null), the new page's list becomes items.
            hideStateViews();
            if (items == null) {
                items = commentInfo.getList();
            } else {
                items.addAll(commentInfo.getList());
            }
        }
        scoreAdapter.notifyDataSetChanged();
        // Counts this page as loaded: after the page-1 response pageIndex is 1, so the next pull
        // requests page 2.
        pageIndex++;

        // Pull-from-end stays enabled only while pages remain. For example, pageCount 1 disables
        // it after the first response, and so does pageCount 0.
        if (pageIndex<pageCount) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void onTabChecked(CustomRadioGroup customRadioGroup, int checkId) {
        switch (checkId) {
            // The time tabs send no request, because the statistics are already held in fields.
            case R.id.btn_score_of_month:
                monthView.setVisibility(View.VISIBLE);
                allView.setVisibility(View.GONE);
                updateScoreCount();
                break;
            case R.id.btn_score_of_all:
                monthView.setVisibility(View.GONE);
                allView.setVisibility(View.VISIBLE);
                updateScoreCount();
                break;
            // Each content tab resets pageIndex to 0 so that its response takes the replace branch
            // in showCommentDetail. It then sets the filter (evaluateType 0 to 3), scrolls to the
            // top and requests page 1.
            case R.id.radio_evaluate_all:
                showEvaluateTab(1);
                pageIndex = 0;
                evaluateType = 0;
                showWaitingDialog();
                scrollToTop();
                presenter.requestCommentList(pageIndex+1, evaluateType, false);
                break;
            case R.id.radio_evaluate_undetermined:
                showEvaluateTab(2);
                pageIndex = 0;
                evaluateType = 1;
                showWaitingDialog();
                scrollToTop();
                presenter.requestCommentList(pageIndex+1, evaluateType, false);
                break;
            case R.id.radio_evaluate_valid:
                showEvaluateTab(3);
                pageIndex = 0;
                evaluateType = 2;
                showWaitingDialog();
                scrollToTop();
                presenter.requestCommentList(pageIndex+1, evaluateType, false);
                break;
            case R.id.radio_evaluate_invalid:
                showEvaluateTab(4);
                pageIndex = 0;
                evaluateType = 3;
                showWaitingDialog();
                scrollToTop();
                presenter.requestCommentList(pageIndex+1, evaluateType, false);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the empty and load-failure views, and does nothing if either view field is null.
     */
    public void hideStateViews() {
        if (noOrderView == null || loadingFailView == null) {
            return;
        }
        noOrderView.setVisibility(View.GONE);
        loadingFailView.setVisibility(View.GONE);

    }

    /**
     * Shows the failure view in place of the empty view, with the same null guard as
     * hideStateViews.
     */
    public void showLoadFailed() {
        if (noOrderView == null || loadingFailView == null) {
            return;
        }
        noOrderView.setVisibility(View.GONE);
        loadingFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCommentError(String msg) {
        // pageIndex is not advanced, so the next pull-up asks for the same page again. The rows
        // and the pull mode are left as they were.
        listView.onRefreshComplete();
        showToast(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_detail);
        setupStatusBarPadding();

        // The pull listener is registered before the presenter exists. The first request, with
        // pageIndex still 0, is for page 1 of type 0 (all).
        initList();
        presenter = new CommentPresenter(this);
        presenter.requestCommentList(pageIndex+1, evaluateType, false);
    }

    /**
     * Unlike hideStateViews, this has no null guard.
     */
    public void showNoRecord() {
        noOrderView.setVisibility(View.VISIBLE);
        loadingFailView.setVisibility(View.GONE);
    }

    public void scrollToTop() {
        // Selects position 0 of the ListView wrapped inside the pull-to-refresh view.
        ListView view = listView.getRefreshableView();
        view.setSelection(0);
    }

    /**
     * Reads the activity's items field directly, so rows change only when items is replaced or
     * appended to and notifyDataSetChanged is called.
     */
    private class ScoreAdapter extends BaseAdapter {

        public CommentDetailItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag. A new row is inflated, and
            // its TextViews are filled by xUtils injection.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(parent.getContext(), R.layout.score_detail_list_item, null);
                org.xutils.x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CommentDetailItem item = getItemAt(position);
            holder.roomAddrText.setText(item.getRoomName());
            holder.scoreText.setText(AppConstants.decimalOneDigit.format(item.getStarName()) + "分");
            // starStatus 1, 2 and 3 select the undetermined, valid and invalid label and colour.
            if (item.getStarStatus() == 1) {
                holder.cleanTypeText.setText(getString(R.string.undetermined));
                holder.cleanTypeText.setTextColor(getResources().getColor(R.color.btn_orange));
            } else if (item.getStarStatus() == 2) {
                holder.cleanTypeText.setText(getString(R.string.valid));
                holder.cleanTypeText.setTextColor(getResources().getColor(R.color.btn_book));
            } else if (item.getStarStatus() == 3){
                holder.cleanTypeText.setText(getString(R.string.invalid));
                holder.cleanTypeText.setTextColor(getResources().getColor(R.color.btn_urgent));
            }
            // Only undetermined rows (status 1) open the appeal dialog. Other rows clear the
            // listener, because a recycled view may still carry one from an undetermined row.
            if (item.getStarStatus() == 1) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showAppealDialog(ScoreDetailActivity.this, R.layout.dialog_appeal, new DialogCallbacks.OnDialogClickListener() {
                            @Override
                            public void onDialogClick(CustomDialog dialogInstance, View view, View rootView) {
                                // The dialog closes on any button. Only the confirm button goes on
                                // to read the text, showing a toast if it is empty or calling
                                // submitReport with the row's order number.
                                dialogInstance.dismiss();
                                if (view.getId()==R.id.dialog_appeal_confirm) {
                                    EditText commentEdit = (EditText)rootView.findViewById(R.id.et_appeal_message);
                                    String comment = commentEdit.getText().toString();
                                    if (TextUtils.isEmpty(comment)) {
                                        showToastById(R.string.pls_say_sth);
                                    } else {
                                        presenter.submitReport(item.getOrderNo(), comment);
                                    }
                                }
                            }
                        });
                    }
                });
            } else {
                convertView.setOnClickListener(null);
            }
            // The creation timestamp is shown as "yyyy-MM-dd HH:mm".
            holder.scoreDataText.setText(DateUtils2.formatTimestamp(item.getCreateDate(), "yyyy-MM-dd HH:mm"));
            holder.orderNoText.setText(item.getOrderNo());
            // Term names are joined with commas and put in front of the content; for example,
            // terms "A" and "B" with content "ok" give "A,B,ok". With no terms, only the content
            // is shown.
            String termsContent = "";
            List<CommentDetailTerms> commentTerms = item.getTerms();
            if (commentTerms!=null && commentTerms.size()>0) {
                int length = commentTerms.size();
                int subLength = length -1;
                for(int i=0; i<length; i++) {
                    if (i == subLength) {
                        termsContent =  termsContent + commentTerms.get(i).getTermName();
                    } else {
                        termsContent = termsContent + commentTerms.get(i).getTermName() + ",";
                    }
                }
            }
            if (TextUtils.isEmpty(termsContent)) {
                holder.evaluateContentText.setText(item.getContent());
            } else {
                holder.evaluateContentText.setText(termsContent + "," + item.getContent());
            }
            return convertView;
        }

        /**
         * Holds the row's TextViews, filled by xUtils injection in getView and kept in the row
         * view's tag.
         */
        private class ViewHolder {
            @org.xutils.view.annotation.ViewInject(R.id.tv_room_addr)
            TextView roomAddrText;
            @org.xutils.view.annotation.ViewInject(R.id.tv_score)
            TextView scoreText;
            @org.xutils.view.annotation.ViewInject(R.id.tv_clean_type)
            TextView cleanTypeText;
            @org.xutils.view.annotation.ViewInject(R.id.tv_score_data_content)
            TextView scoreDataText;
            @org.xutils.view.annotation.ViewInject(R.id.tv_order_no_content)
            TextView orderNoText;
            @org.xutils.view.annotation.ViewInject(R.id.tv_evaluate_content)
            TextView evaluateContentText;
        }
    }

}
