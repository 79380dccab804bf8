/*
 * Shows one article as a swipeable gallery of images, with a page counter, caption, title, source
 * and comment count, plus buttons to collect, share, comment or open the comment list. onCreate
 * takes the article and image list from the launching intent; when that list is empty,
 * selectInfoById fetches both by id, and on either path the pager adapter is set before
 * fillInfoData fills the text views. Collecting, posting a comment or a returned comment list set
 * isUpdate. backToList then hands the changed model and its list index back to the caller with
 * result code 138 before the screen closes.
 */
package com.widget.miaotu.ui.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InfoImageModel;
import com.widget.miaotu.model.InformationImage;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.HackyViewPager;
import com.widget.miaotu.ui.adapter.InfoImageBrowserAdapter;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.PostCommentWindow;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片文章类
 */
public class InfoImagesContentActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, ResponseProvideListener {
    /**
     * Never reassigned in this class, so the pager is asked to start on its first page.
     */
    int position = 0;
    Intent intent;
    /**
     * fillInfoData appends one inflated pager_item view per image each time it runs.
     */
    List<View> listImageViews = new ArrayList<View>();
    CollectModel collectModel = new CollectModel();
    CommentModel commentModel = new CommentModel();
    /**
     * Becomes true when the server reports the article as collected or after a successful collect
     * request; once true, the collect button only shows a toast.
     */
    boolean isCollect = false;
    /**
     * Marks that the model was changed on this screen, so backToList must return it to the caller.
     */
    boolean isUpdate = false;
    /**
     * Sent back unchanged under "index" so the caller knows which row the returned model belongs
     * to.
     */
    int listIndex = 0;// 第几个列表项
    /**
     * Used to fetch the article only when the intent carries no image list; defaults to 0 when the
     * extra is missing.
     */
    int infoId = 0;
    InformationModel informationModel;
    InfoImageModel infoImageModel;
    ArrayList<InformationImage> informationImages = new ArrayList<>();
    PostCommentWindow postCommentWindow;
    View item;
    ImageView ivBack, ivCollect, ivShare;
    TextView tvCommentNum, tvTitle, tvNum, tvContent, tvAuthor;
    EditText etComment;
    ViewPager viewPager;
    InfoImageBrowserAdapter browserAdapter;
    private ArrayList<Picture> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(InfoImagesContentActivity.this);
        setBaseContentView(R.layout.act_info_images_content);
        hideBaseTitleBar();
        informationModel = (InformationModel) getValue4Intent("toprocontent");
        informationImages = (ArrayList<InformationImage>) getIntent().getSerializableExtra("imageList");
        listIndex = getIntent().getIntExtra("index", 0);
        infoId = getIntent().getIntExtra("infoid", 0);
        initView();
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_info_images_back);
        ivCollect = (ImageView) findViewById(R.id.iv_info_images_collect);
        ivShare = (ImageView) findViewById(R.id.iv_info_images_share);
        tvCommentNum = (TextView) findViewById(R.id.tv_info_images_comment);
        etComment = (EditText) findViewById(R.id.et_info_images_comment);
        tvTitle = (TextView) findViewById(R.id.tv_info_images_title);
        tvNum = (TextView) findViewById(R.id.tv_info_images_num);
        tvAuthor = (TextView) findViewById(R.id.tv_info_images_author);
        tvContent = (TextView) findViewById(R.id.tv_info_images_content_text);
        viewPager = (HackyViewPager) findViewById(R.id.vp_info_images_content);
        viewPager.setOnPageChangeListener(this);
        viewPager.setDrawingCacheEnabled(true);
        // Runs before any adapter is set, with position still 0.
        viewPager.setCurrentItem(position);

        ivBack.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvCommentNum.setOnClickListener(this);
        etComment.setOnClickListener(this);
        // Keeps the soft keyboard from opening on focus, so the field acts as a button whose tap
        // opens the comment dialog through onClick.
        hideKey(etComment);
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                /**
                 * 实现输入框控制行数
                 */
                if (etComment.getLineCount() > 4) {
                    String str = s.toString();
                    int selectionStart = etComment.getSelectionStart();
                    int selectionEnd = etComment.getSelectionEnd();
                    // With a collapsed cursor strictly inside the text (1 <= start < length), the
                    // character just before the cursor is removed. Otherwise the last character
                    // goes, which includes typing at the end. For "abcd" with the cursor at 2, the
                    // result is "acd".
                    if (selectionStart == selectionEnd && selectionStart < str.length() && selectionStart >= 1) {
                        str = str.substring(0, selectionStart - 1) + str.substring(selectionStart, str.length());
                    } else {
                        str = str.substring(0, s.length() - 1);
                    }
                    // setText fires this watcher again, so removal repeats one character at a time
                    // until the text fits in four lines; the cursor is then moved to the end.
                    etComment.setText(str);
                    etComment.setSelection(etComment.getText().length());
                }
            }
        });
        // Data passed in by the caller is shown at once; without it the article is loaded from the
        // server by id.
        if (ValidateHelper.isNotEmptyCollection(informationImages)) {
            browserAdapter = new InfoImageBrowserAdapter(this, informationImages);
            viewPager.setAdapter(browserAdapter);
            fillInfoData(informationModel);
        } else {
            selectInfoById(infoId);
        }
    }

    /**
     * Requests the article and its images for the current user. A non-null response replaces the
     * model and image list, rebuilds the adapter and refills the views. A null response leaves the
     * screen unfilled, and a failure shows an error toast.
     */
    public void selectInfoById(int infoId) {
        InformationModel info = new InformationModel();
        info.setInfo_id(infoId);
        info.setUser_id(UserCtl.getInstance().getUserId());
        InformationCtl.getInstance().selectInfoImageContent(info,
                new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object content) {
                        if (content != null) {
                            infoImageModel = (InfoImageModel) content;
                            informationModel = infoImageModel.getInformation();
                            informationImages = infoImageModel.getImages();
                            browserAdapter = new InfoImageBrowserAdapter(InfoImagesContentActivity.this, informationImages);
                            viewPager.setAdapter(browserAdapter);
                            fillInfoData(informationModel);
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel errorModel) {
                        Command.errorNoByShowToast(errorModel, InfoImagesContentActivity.this);
                    }
                });
    }

    /**
     * Does nothing for a null model. The collect icon is only ever switched to the selected state
     * here, never back.
     */
    public void fillInfoData(InformationModel informationModel) {
        if (informationModel != null) {
            int length = informationImages.size();
            for (int i = 0; i < length; i++) {
                item = LayoutInflater.from(this).inflate(R.layout.pager_item, null);
                listImageViews.add(item);
            }
            tvTitle.setText(informationModel.getInfo_title());
            tvAuthor.setText("(来源：" + informationModel.getInfo_from() + ")");
            tvCommentNum.setText(informationModel.getCommentTotal() + "");
            if (informationModel.getHasCollection() == 1) {
                isCollect = true;
                ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
            }
            if (ValidateHelper.isNotEmptyCollection(informationImages)) {
                // With the pager on page 0 and 5 images, the counter reads "1/5".
                int current = viewPager.getCurrentItem();
                tvNum.setText((current + 1) + "/" + informationImages.size());
                // The caption matches the pager's current page.
                tvContent.setText(informationImages.get(current).getDescription());
            }
        }
    }

    /**
     * The dialog receives this activity as its ResponseProvideListener; the rootView argument is
     * not passed on.
     */
    private void showPostCommentWindow(View rootView) {
        FragmentManager fm = getFragmentManager();
        CommentFragmentDialog postCommentWindow = new CommentFragmentDialog("", this);
        postCommentWindow.show(fm, "commentDialog");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_info_images_back) {
            // 关闭
            backToList();
            this.finish();
        } else if (id == R.id.et_info_images_comment) {
            // 评论
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin(true)) {
                    hideKeyBorad();
                    showPostCommentWindow(v);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.iv_info_images_collect) {
            // 收藏
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin(true)) {
                    if (isCollect) {
                        showToast("您已收藏本条资讯");
                    } else if (informationModel != null) {
                        collectModel = new CollectModel();
                        collectModel.setInfo_id(informationModel.getInfo_id());
                        collectModel.setUser_id(UserCtl.getInstance().getUserId());
                        YLog.E("collectModel", "" + collectModel);
                        ProductCtl.getInstance().informationCollect(collectModel,
                                new ResponseListener() {
                                    @Override
                                    public void onSuccess() {
                                        // On success the local model's collection total and flag
                                        // are updated and isUpdate is set, so backToList returns
                                        // the new state to the caller.
                                        isCollect = true;
                                        isUpdate = true;
                                        ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
                                        showHintLoading("收藏成功", true);
                                        informationModel.setCollectionTotal(informationModel.getCollectionTotal() + 1);
                                        informationModel.setHasCollection(1);
                                    }

                                    @Override
                                    public void onFailure(ErrorMdel errorModel) {
                                        Command.errorNoByShowToast(errorModel, InfoImagesContentActivity.this);
                                    }
                                });
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.iv_info_images_share) {
            // 分享
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin(true)) {
                    showShareWindow(v);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.tv_info_images_comment) {
            // 评论列表
            Intent intent = new Intent(InfoImagesContentActivity.this, InfoCommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("toprocontent", informationModel);
            intent.putExtras(bundle);
            startActivityForResult(intent, 137);
        }
    }

    private void showShareWindow(View rootView) {
        AllShareDialog.getInstance().showDialog(this, rootView, informationModel, 5);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int index) {
        if (ValidateHelper.isNotEmptyCollection(informationImages)) {
            // Selecting index 2 of 5 images shows "3/5" and that image's description.
            tvNum.setText((index + 1) + "/" + informationImages.size());
            tvContent.setText(informationImages.get(index).getDescription());
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Switches on the result code, not the request code: 137 replaces the model with
                // the one returned under "toprocontent", refills the views and marks the screen as
                // updated.
                switch (resultCode) {
                    case 137:
                        isUpdate = true;
                        informationModel = (InformationModel) bundle.getSerializable("toprocontent");
                        fillInfoData(informationModel);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onEditData(String fromPageStr, String content) {
        // Only the "comment" source posts anything; empty text shows a hint instead of sending a
        // request.
        if (fromPageStr.equals("comment")) { // 资讯详情评论
            if (ValidateHelper.isNotEmptyString(content)) {
                commentModel = new CommentModel();
                commentModel.setUser_id(UserCtl.getInstance().getUserId());
                commentModel.setInfo_id(informationModel.getInfo_id());
                commentModel.setInfo_comment(content);
                commentModel.setComment_type(0);
                // Sent as comment_type 0, and counted as posted only when the response carries
                // commentInfo.
                ProductCtl.getInstance().informationPostComment(commentModel, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object content) {
                        if (content != null) {
                            isUpdate = true;
                            etComment.setText("");
                            PostComment postComment = (PostComment) content;
                            if (postComment.getCommentInfo() != null) {
                                commentModel = postComment.getCommentInfo();
                                // Shows the old total plus one, then stores the same value in the
                                // model, so both agree: a total of 7 displays 8 and becomes 8.
                                tvCommentNum.setText(informationModel.getCommentTotal() + 1 + "");
                                showHintLoading("评论发布成功", true);
                                informationModel.setCommentTotal(informationModel.getCommentTotal() + 1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel errorModel) {
                        Command.errorNoByShowToast(errorModel, InfoImagesContentActivity.this);
                    }
                });
            } else {
                showHintLoading("请输入评论内容", false);
            }
        }
    }

    @Override
    public void onTextPostJjcd(String curId, String content, int jjcd) {

    }

    @Override
    public void onBackPressed() {
        backToList();
        super.onBackPressed();
    }

    /**
     * Only when isUpdate is set does this put the model and listIndex on the launching intent and
     * return it with result code 138; otherwise no result is set here.
     */
    public void backToList() {
        if (isUpdate) {
            intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("toprocontent", informationModel);
            // 将修改后的数据存入intent
            intent.putExtra("index", listIndex);
            intent.putExtras(bundle);
            setResult(138, intent);
        }
        if (isHintShow) {
        }
    }

    /**
     * On API 10 and below the input type is set to TYPE_NULL. Newer versions hide the soft input
     * for the window and call setShowSoftInputOnFocus(false) through reflection. If the lookup or
     * the call throws, the stack trace is printed and the field keeps its default behavior.
     */
    public void hideKey(EditText edit) {
        if (Build.VERSION.SDK_INT <= 10) {
            edit.setInputType(InputType.TYPE_NULL);
        } else {

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(edit, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
