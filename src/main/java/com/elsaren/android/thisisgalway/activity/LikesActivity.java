/*
 * Lists the user's liked items in a vertical RecyclerView fed by likesAdapter, under the layout's
 * own toolbar, which has a back button.
 */
package com.elsaren.android.thisisgalway.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.elsaren.android.thisisgalway.BaseActivity;
import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.LikesAdapter;
import com.elsaren.android.thisisgalway.utils.LikesHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_likes)
public class LikesActivity extends BaseActivity {
    @ViewById(R.id.toolbar)
    protected Toolbar toolbarView;
    @ViewById(R.id.recycler)
    protected RecyclerView recyclerView;
    @ViewById(R.id.empty_container)
    protected View emptyContainerView;

    @Bean
    protected LikesAdapter likesAdapter;
    @Bean
    protected LikesHelper likesHelper;

    @AfterViews
    protected void afterViews() {
        setSupportActionBar(toolbarView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(likesAdapter);

        // The empty-state view is hidden only if the adapter already holds items when the screen
        // opens; nothing here updates it later.
        if(likesAdapter.getItemCount() > 0){
            emptyContainerView.setVisibility(View.GONE);
        }

        // Signed-out users get a login prompt anchored to the list.
        if(!likesHelper.isLoggedIn()){
            likesHelper.showLoginSnackbar(recyclerView, true);
        }
    }

    @Click(R.id.toolbar_back)
    protected void onBackClicked() {
        onBackPressed();
    }
}
