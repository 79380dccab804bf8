/*
 * Lets the user edit one text value and hands it back to the screen that opened it. The caller
 * passes a title, the current content and a flag in the Intent. initView uses the flag to decide
 * which of three EditTexts is shown, whether input is numeric and what length limit applies. When
 * the user confirms, onClick reads the trimmed text from the field that matches the same flag and
 * puts it back as "textContent". It also picks a flag-specific result code, hides the keyboard and
 * finishes.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.EditLengthChanged;

public class TextActivity extends BaseActivity implements View.OnClickListener {
    /** 取消 返回*/
    private ImageView ivBack;
    private ImageView ivSure;
    private TextView tvTitle;
    /**
     * Caption from the "title" extra, shown in the header and used to build each field's hint.
     */
    String title;
    private EditText etContent;
    String content;
    private EditText etContentMajor;
    String receiveContent;
    /**
     * Selects the field layout, length limit and result code; it is compared by exact string
     * equality in both initView and onClick.
     */
    String flag;
    private EditText etContentDes;
    /**
     * Holds the launching Intent when the result is returned, so the original extras travel back
     * alongside "textContent".
     */
    Intent intent;

    @Override protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_text);
        this.hideBaseTitleBar();// 隐藏标题栏
        initView();
    }

    public void initView(){
        // All three extras are required: if one is missing, getStringExtra returns null and the
        // toString call throws before any view is set up.
        title = this.getIntent().getStringExtra("title").toString();
        receiveContent = this.getIntent().getStringExtra("content").toString();
        flag = this.getIntent().getStringExtra("flag").toString();
        ivBack = (ImageView)this.findViewById(R.id.iv_text_back);
        ivSure = (ImageView)this.findViewById(R.id.iv_text_sure);
        tvTitle = (TextView)this.findViewById(R.id.tv_text_title);
        etContent = (EditText)this.findViewById(R.id.et_text_content);
        etContentMajor = (EditText)this.findViewById(R.id.et_text_contentMajor);
        etContentDes = (EditText)this.findViewById(R.id.et_text_content_des);
        ivBack.setOnClickListener(this);
        ivSure.setOnClickListener(this);
        tvTitle.setText(title);
        etContent.setHint("请输入" + title);
        etContent.setText(receiveContent);
        // Moves the cursor to the end of the prefilled text. All three fields get the same text
        // and cursor, so whichever one the flag shows starts ready to append.
        etContent.setSelection(receiveContent.length());

        etContentMajor.setText(receiveContent);
        etContentMajor.setHint("请输入" + title);
        etContentMajor.setSelection(receiveContent.length());

        etContentDes.setText(receiveContent);
        etContentDes.setHint("请输入" + title);
        etContentDes.setSelection(receiveContent.length());
        // Single-line flags show etContent, "major", "detailaddress" and "comment" show
        // etContentMajor, and "description" shows etContentDes. A flag outside every list, such as
        // "workName", leaves all three fields at their layout visibility.
        if(flag.equals("company") || flag.equals("email") || flag.equals("name") || flag.equals("job") || flag.equals("wechat")
           || flag.equals("qq") || flag.equals("department") || flag.equals("cShortName") || flag.equals("cAddress")
           || flag.equals("companywebsite") || flag.equals("workPosition") ){
            etContent.setVisibility(View.VISIBLE);
            etContentMajor.setVisibility(View.GONE);
            etContentDes.setVisibility(View.GONE);
        } else if (flag.equals("phone") || flag.equals("mobile")){
            // "phone" and "mobile" share the numeric single-line field and differ only in their
            // length limit below.
            etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            etContent.setVisibility(View.VISIBLE);
            etContentMajor.setVisibility(View.GONE);
            etContentDes.setVisibility(View.GONE);
        } else if (flag.equals("major") || flag.equals("detailaddress") || flag.equals("comment")){
            etContent.setVisibility(View.GONE);
            etContentMajor.setVisibility(View.VISIBLE);
            etContentDes.setVisibility(View.GONE);
        } else if (flag.equals("description")){
            etContent.setVisibility(View.GONE);
            etContentMajor.setVisibility(View.GONE);
            etContentDes.setVisibility(View.VISIBLE);
        }

        // At most one EditLengthChanged watcher is attached, and only to the field that is visible
        // for this flag. Its number is the limit for that flag, for example 5 for "name" and 300
        // for "description"; flags with no block here get no limit.
        if(flag.equals("name")){//名字可输入5个字
            etContent.addTextChangedListener(new EditLengthChanged(TextActivity.this,etContent,5));
        }

        // "mobile" is given a limit of 12, while "phone" below is given 11.
        if(flag.equals("mobile")){
            etContent.addTextChangedListener(new EditLengthChanged(TextActivity.this,etContent,12));
        }

        if(flag.equals("cShortName")){//企业简称最长8个字
            etContent.addTextChangedListener(new EditLengthChanged(TextActivity.this,etContent,8));
        }

        if(flag.equals("department")){//部门名称最长6个汉字
            etContent.addTextChangedListener(new EditLengthChanged(TextActivity.this,etContent,6));
        }

        if(flag.equals("company") || flag.equals("workPosition")){//企业名称最长20个字
            etContent.addTextChangedListener(new EditLengthChanged(TextActivity.this,etContent,20));
        }

        if(flag.equals("job")){//职位最长8个汉字
            etContent.addTextChangedListener(new EditLengthChanged(TextActivity.this,etContent,8));
        }

        if(flag.equals("phone")){//电话号码最长11个数字
            etContent.addTextChangedListener(new EditLengthChanged(TextActivity.this,etContent,11));
        }

        if(flag.equals("major")){//个人简介最多60个字
            etContentMajor.addTextChangedListener(new EditLengthChanged(TextActivity.this,etContentMajor,60));
        }

        if(flag.equals("description")){//活动描述最多300个字
            etContentDes.addTextChangedListener(new EditLengthChanged(TextActivity.this,etContentDes,300));
        }
        if(flag.equals("comment")){//评论内容最多140个字
            etContentMajor.addTextChangedListener(new EditLengthChanged(TextActivity.this,etContentMajor,140));
        }
    }

    @Override public void onClick(View v){
        int id = v.getId();
        if(id == R.id.iv_text_back){// 返回
            hideKeyBorad();
            finish();
        }else if(id == R.id.iv_text_sure){// 确定
            // This field choice must agree with the visibility branches in initView, or the text
            // is read from a hidden field. For a flag in none of these lists, content keeps its
            // last value, which is null on the first tap.
            if(flag.equals("company") || flag.equals("phone") || flag.equals("email") || flag.equals("name") || flag.equals("job")
               || flag.equals("wechat") || flag.equals("qq") || flag.equals("department") || flag.equals("cShortName") || flag.equals("cAddress")
               || flag.equals("companywebsite") || flag.equals("mobile") || flag.equals("workPosition") || flag.equals("workName")){
                content = etContent.getText().toString().trim();
            } else if (flag.equals("major") || flag.equals("detailaddress") || flag.equals("comment")){
                content = etContentMajor.getText().toString().trim();
            } else if (flag.equals("description")){
                content = etContentDes.getText().toString().trim();
            }
            intent = this.getIntent();
            intent.putExtra("textContent", content);
            // Each flag maps to its own result code for the caller's onActivityResult. "phone" and
            // "mobile" both return 300, so the caller cannot tell them apart by code. A flag with
            // no branch never calls setResult, so the caller gets the default cancelled result.
            if(flag.equals("company")){// 企业名称
                this.setResult(100, intent);
            }else if(flag.equals("name")){
                this.setResult(900, intent);

            }else if(flag.equals("mobile")){
                this.setResult(300, intent);

            }else if(flag.equals("cShortName")){//企业简称
                this.setResult(901, intent);

            } else if (flag.equals("companywebsite")){//企业网址
                this.setResult(903,intent);

            } else if (flag.equals("cAddress")){//公司地址
                this.setResult(902,intent);

            }else if(flag.equals("job")){//职位
                this.setResult(1000, intent);
            }else if(flag.equals("department")){//部门
                this.setResult(102, intent);

            }else if(flag.equals("phone")){//联系电话
                this.setResult(300, intent);

            }else if(flag.equals("email")){//电子邮箱
                this.setResult(400, intent);

            }else if(flag.equals("wechat")){//微信
                this.setResult(401, intent);

            }else if(flag.equals("qq")){//QQ
                this.setResult(402, intent);

            }else if(flag.equals("major")){//个人简介
                this.setResult(500, intent);

            }else if(flag.equals("description")){//活动描述
                this.setResult(600, intent);

            }else if(flag.equals("detailaddress")){//详细地址
                this.setResult(800, intent);

            }else if(flag.equals("comment")){//评论内容
                this.setResult(1001, intent);

            }else if(flag.equals("workPosition")){//个人名片职位
                this.setResult(199, intent);

            } else if(flag.equals("workName")){//个人名片名字
                this.setResult(200, intent);

            }
            // Hides the keyboard before finishing so the soft keyboard does not stay on top of the
            // caller.
            hideKeyBorad();
            this.finish();
        }
    }
}
