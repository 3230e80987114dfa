// Stand-in for the maker's base library (com.viterbi.common, not served): an activity with a reflected view binding, a presenter and a loading dialog.
package com.viterbi.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.lang.reflect.ParameterizedType;

import butterknife.ButterKnife;

public abstract class BaseActivity<B, P extends BasePresenter> extends AppCompatActivity implements BaseView, View.OnClickListener {
    protected B binding;
    protected P presenter;
    protected Activity mContext;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    protected void setDataBindingLayout(int layoutId) {
        setContentView(layoutId);
        binding = bind(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        ButterKnife.bind(this);
        initView();
        bindEvent();
    }

    // 用泛型第一个参数（XxxBinding）的 (View) 构造函数建出 binding
    @SuppressWarnings("unchecked")
    static <B> B bind(Object owner, View root) {
        try {
            Class<?> c = (Class<?>) ((ParameterizedType) owner.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            return (B) c.getConstructor(View.class).newInstance(root);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static QMUITipDialog loading(Context context) {
        return new QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("加载中").create();
    }

    protected void createPresenter(P p) {
        presenter = p;
    }

    public abstract void initView();

    public abstract void bindEvent();

    public abstract void onClickCallback(View v);

    @Override
    public void onClick(View v) {
        onClickCallback(v);
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) loadingDialog = loading(this);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }
}
