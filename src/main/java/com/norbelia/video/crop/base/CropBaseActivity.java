/*
 * Base activity that runs a fixed creation sequence: the onPreCreate hook, inflating the subclass
 * layout, wiring a toolbar if the layout has one, then initView and initData. It collects RxJava
 * subscriptions in one CompositeDisposable that is disposed when the activity is destroyed. It
 * sends the toolbar home button to the fragment back stack first and falls back to normal back
 * navigation.
 */
package com.norbelia.video.crop.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.norbelia.total.activity.base.AGBaseActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import unnamed.ToolbarHelper;
import com.norbelia.video.crop.R;

/**
 *
 * 自动初始化 Toolbar
 */
public  abstract class CropBaseActivity extends AGBaseActivity  {

    /**
     * Holds every subscription passed to addDisposable so that onDestroy can dispose them
     * together.
     */
    private  CompositeDisposable disposables;

    public  CropBaseActivity() {
       disposables = new CompositeDisposable();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Runs before setContentView, so a subclass can act here before any view of its layout
        // exists.
        onPreCreate();

        setContentView(getLayoutId());

        Toolbar mToolbar = findViewById(R.id.toolbar);

        // Layouts without a view of id toolbar skip this block, so setupToolbar is never called
        // for them.
        if(mToolbar != null){
            setSupportActionBar(mToolbar);

            getSupportActionBar().setDisplayShowTitleEnabled(false);

            setupToolbar(new ToolbarHelper(mToolbar, getSupportActionBar()));
        }
        initView();

        initData();
    }

    protected void onPreCreate() {
    }


    protected  abstract int  getLayoutId();

    protected void initView (){};

    protected void setupToolbar(ToolbarHelper toolbarHelper) {
    }

    protected void initData() {
    }

    public  void addDisposable(Disposable d){
        disposables.add(d);
    }

    public  void  clearDisposables(){
        if (disposables != null && !disposables.isDisposed()) {
            // After dispose, RxJava's CompositeDisposable disposes anything added later at once,
            // and the isDisposed check makes a second call do nothing.
            disposables.dispose();
            disposables.clear();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        clearDisposables();
    }
    @Override
     public boolean onOptionsItemSelected(MenuItem item){
        if (item.getItemId() == android.R.id.home) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm != null && fm.getBackStackEntryCount() > 0) {
                // Popping from null with the inclusive flag removes every back stack entry, so one
                // press of home returns to the activity's own first screen.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                onBackPressed();
            }
            return true;
        }

            return super.onOptionsItemSelected(item);
        }

}
