/*
 * Lets the user choose one category and any number of tags for a wallpaper search, then returns
 * that SearchFilter to the caller and opens ActivitySearch with it. The filter arrives as an
 * Intent extra and is changed in place by the radio groups, the tag buttons and two picker
 * dialogs. Those dialogs fetch the full category and tag lists over Retrofit and add a picked item
 * to the locally shown lists. onCreate must bind the views in initComponent before initCategory
 * and initTags build buttons into them. Pending requests are cancelled in onDestroy.
 */
package com.app.walper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.walper.adapter.AdapterCategoryTagPick;
import com.app.walper.connection.RestAdapter;
import com.app.walper.connection.response.ResponseCategory;
import com.app.walper.connection.response.ResponseTag;
import com.app.walper.data.SharedPref;
import com.app.walper.data.ThisApplication;
import com.app.walper.model.Category;
import com.app.walper.model.SearchFilter;
import com.app.walper.model.Tag;
import com.app.walper.utils.Tools;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySearchFilter extends AppCompatActivity {

    private SharedPref sharedPref;
    private ActionBar actionBar;
    private ThisApplication application;

    private Call<ResponseCategory> callbackCategory;
    private Call<ResponseTag> callbackTag;

    private RadioGroup.OnCheckedChangeListener listener;

    private FlexboxLayout tags_flex_box;

    private RadioGroup rg_category_1;
    private RadioGroup rg_category_2;

    /**
     * Never filled in this class; its size is only logged in onCreate.
     */
    private List<ResponseTag> items = new ArrayList<>();
    private int count_total = 0;

    /**
     * The filter being edited. It starts empty and is replaced by the caller's filter when one is
     * passed in, so the selected tags and category are edited in that object.
     */
    private SearchFilter searchFilter = new SearchFilter();

    /**
     * Categories shown as radio buttons. Each button's view id is its index in this list, which
     * lets the check listener look the category up by checked id.
     */
    private List<Category> displayed_category = new ArrayList<>();
    /**
     * Tags shown as buttons. This is the featured list plus any tag the incoming filter or the tag
     * picker adds, with no repeated ids.
     */
    private List<Tag> displayed_tags = new ArrayList<>();

    public static final String RESULT_DATA = "RESULT_DATA";
    public static final int REQUEST_CODE = 500;

    /**
     * Sends the current filter as a Serializable extra and waits for a result under REQUEST_CODE,
     * so the caller can read the edited filter back from RESULT_DATA.
     */
    public static void navigate(Activity activity, SearchFilter searchFilter) {
        Intent i = new Intent(activity, ActivitySearchFilter.class);
        i.putExtra(RESULT_DATA, searchFilter);
        activity.startActivityForResult(i, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPref = new SharedPref(this);
        // set theme
        Tools.getTheme(this);
        setContentView(R.layout.activity_search_filter);

        application = ThisApplication.getInstance();

        // Both featured lists are copied, so adding picked items later grows only this screen's
        // lists and not the ones held by the application.
        if (application.getFeaturedCategory()!=null) {
            displayed_category = new ArrayList<>(application.getFeaturedCategory());
        }

        if (application.getFeaturedTags()!=null) {
            displayed_tags = new ArrayList<>(application.getFeaturedTags());
        }

        // get extras
        if (getIntent().getSerializableExtra(RESULT_DATA) != null) {
            searchFilter = (SearchFilter) getIntent().getSerializableExtra(RESULT_DATA);
        }

        initToolbar();
        initComponent();

        Log.d("TAG", "display tag = "+items.size());

        initCategory();

        // Tags already in the filter but not featured are appended first, so every selected tag
        // has a button that initTags can mark as selected.
        if (displayed_tags!=null) {

            for (Tag tag: searchFilter.tags) {
                if (!isTagDisplayed(tag.id)) {
                    displayed_tags.add(tag);
                }
            }

            initTags();
        }

        Tools.RTLMode(getWindow());

        ThisApplication.getInstance().saveCustomLogEvent("OPEN_SEARCH_FILTER");
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle(R.string.title_activity_search_filter);
        Tools.setSystemBarColor(this);
    }

    private void initComponent() {
        rg_category_1 = findViewById(R.id.rg_category_1);
        rg_category_2 = findViewById(R.id.rg_category_2);
        tags_flex_box = findViewById(R.id.tags_flex_box);
        View btn_reset = findViewById(R.id.btn_reset);
        View btn_apply = findViewById(R.id.btn_apply);
        View see_all_category = findViewById(R.id.see_all_category);
        View see_all_tags = findViewById(R.id.see_all_tags);

        btn_reset.setOnClickListener(view -> {
            // Radio button ids are list indexes, so checking 0 selects the first category in
            // rg_category_1 through the listener; the tag selection is then emptied.
            rg_category_1.check(0);
            resetTag();
        });

        // Applying needs at least one selected tag. It both sets the result for the caller and
        // starts ActivitySearch before finishing.
        btn_apply.setOnClickListener(view -> {
            if (!searchFilter.tags.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_DATA, searchFilter);
                setResult(RESULT_OK, intent);
                ActivitySearch.navigate(this, searchFilter, null);
                Log.d("TAG", "search filter = "+searchFilter);
                finish();
            } else {
                Toast.makeText(this, R.string.please_fill, Toast.LENGTH_SHORT).show();
            }
        });

        see_all_category.setOnClickListener(view -> {
            showDialogCategory();
        });

        see_all_tags.setOnClickListener(view -> {
            showDialogTag();
        });
    }

    /**
     * Rebuilds both radio columns from displayed_category and checks the button whose category id
     * matches the filter's. It is called again after the category picker adds an item.
     */
    private void initCategory() {

        rg_category_1.removeAllViews();
        rg_category_2.removeAllViews();

        // Each call clears the other group. On the first call the listener field is still null, so
        // the groups are left without a listener until it is assigned below.
        refreshRadioGroup(rg_category_1.getId());
        refreshRadioGroup(rg_category_2.getId());

        // LEFT - RIGHT
        // iterate number of radio button in radio group
        int half = displayed_category.size()/2;
        // The left column takes the extra item when the count is odd. With 5 categories, half is 2
        // and odd is 1, so indexes 0 to 2 go left and 3 to 4 go right; with 4 it is 0 to 1 left
        // and 2 to 3 right.
        int odd = displayed_category.size()%2;
        for(int x = 0; x< (half + odd); x++) {

            Category c = displayed_category.get(x);

            // add to radio button to radiogroup
            AppCompatRadioButton radioButton = getRadioButtonTemplate(x, c);
            rg_category_1.addView(radioButton);
            if (c.id==searchFilter.category.id) rg_category_1.check(x);
        }

        for(int k = (half+odd); k< displayed_category.size(); k++) {

            Category c = displayed_category.get(k);

            // add to radio button to radiogroup
            AppCompatRadioButton radioButton = getRadioButtonTemplate(k, c);
            rg_category_2.addView(radioButton);
            if (c.id==searchFilter.category.id) rg_category_2.check(k);
        }

        // Shared by both groups, so that together they behave as one radio group: a check in one
        // group clears the other and stores a copy of the checked category in the filter.
        listener = (radioGroup, checkedId) -> {
            // clearCheck reports -1. This is ignored so that clearing a group leaves the filter's
            // category as it is.
            if (checkedId == -1) {
                return;
            }

            refreshRadioGroup(radioGroup.getId());
            Category c = displayed_category.get(checkedId);
            searchFilter.category = new Category(c.id, c.name);
        };

        rg_category_1.setOnCheckedChangeListener(listener);
        rg_category_2.setOnCheckedChangeListener(listener);
    }

    /**
     * Rebuilds every tag button. A button is drawn selected, with white text, when its tag id is
     * among the filter's tags; otherwise it keeps the styling from Tools.stylingTagButton.
     */
    private void initTags() {
        tags_flex_box.removeAllViews();

        for (Tag tag : displayed_tags) {
            Button btn = new Button(new ContextThemeWrapper(this, com.onesignal.R.style.Widget_AppCompat_Button_Borderless), null, com.onesignal.R.style.Widget_AppCompat_Button_Borderless);
            Tools.stylingTagButton(this, btn, tag);

            btn.setOnClickListener(v -> tagClick(v));

            for (Tag selectedTag : searchFilter.tags) {
                if (selectedTag.id==tag.id) {
                    btn.setSelected(true);
                    btn.setTextColor(Color.WHITE);
                }
            }

            tags_flex_box.addView(btn);
        }
    }

    /**
     * Toggles one tag button and keeps searchFilter.tags in step. A newly selected button adds its
     * tag and turns white. A deselected one removes the matching tag and goes back to the primary
     * color.
     */
    private void tagClick(View view) {
        // get theme color primary
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color_primary = ContextCompat.getColor(this, typedValue.resourceId);
        if (view instanceof Button) {
            Button b = (Button) view;
            b.setSelected(!b.isSelected());
            // The button's view tag is read as the Tag object it stands for.
            Tag t = (Tag) b.getTag();
            if (!b.isSelected()) {
                // remove the first matching tag; the color only changes when one was found
                for (Iterator<Tag> iterator = searchFilter.tags.iterator(); iterator.hasNext(); ) {
                    Tag s = iterator.next();
                    if (s.id==t.id) {
                        iterator.remove();
                        b.setTextColor(color_primary);
                        return;
                    }
                }
            } else {
                searchFilter.tags.add(t);
                b.setTextColor(Color.WHITE);
            }
        }
    }

    private void resetTag() {
        // Every child of the flex box is cast to Button, because initTags adds nothing else to it.
        for (int a=0; a<tags_flex_box.getChildCount(); a++) {
            Button b = (Button) tags_flex_box.getChildAt(a);
            b.setSelected(false);
            b.setTextColor(Tools.colorPrimary(this));
        }
        searchFilter.tags.clear();
    }

    /**
     * Takes the id of the group that changed and clears the other one. The listener is detached
     * around clearCheck so the clear does not call back into it, then the current listener is put
     * back.
     */
    private void refreshRadioGroup(int checkedId) {
        if (checkedId == rg_category_1.getId()) {
            rg_category_2.setOnCheckedChangeListener(null);
            rg_category_2.clearCheck();
            rg_category_2.setOnCheckedChangeListener(listener);
        } else if (checkedId == rg_category_2.getId()) {
            rg_category_1.setOnCheckedChangeListener(null);
            rg_category_1.clearCheck();
            rg_category_1.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * The given id becomes the button's view id. Callers pass the category's index in
     * displayed_category, and the check listener relies on that mapping.
     */
    private AppCompatRadioButton getRadioButtonTemplate(int id, Category c) {
        AppCompatRadioButton rb = new AppCompatRadioButton(this);

        rb.setId(id);
        rb.setText(c.name);
        rb.setMaxLines(1);
        rb.setSingleLine(true);
        rb.setEllipsize(TextUtils.TruncateAt.END);

        rb.setTextAppearance(this, com.onesignal.R.style.TextAppearance_AppCompat_Subhead);
        rb.setTextColor(getResources().getColor(R.color.grey_5));
        rb.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is in pixels: 15 above and 15 below, none at the sides.
        rb.setPadding(0, 15, 0, 15);
        return rb;
    }

    /**
     * Fetches every category name and reports the result through the listener. It counts as
     * success only when the body is non-null and its status is "success"; the list is copied into
     * a List<Object> for the shared picker adapter.
     */
    private void populateCategory(RequestCategoryListener listener) {
        callbackCategory = RestAdapter.createAPI().getListCategoryName();
        callbackCategory.enqueue(new Callback<ResponseCategory>() {
            @Override
            public void onResponse(Call<ResponseCategory> call, Response<ResponseCategory> response) {
                ResponseCategory resp = response.body();
                if (resp != null && resp.status.equals("success")) {

                    listener.onSuccess(new ArrayList<Object>(resp.category));

                } else {
                    listener.onFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseCategory> call, Throwable t) {
                // A cancelled call, as made in onDestroy, reports nothing. This keeps the failure
                // handler from touching a dialog whose activity is gone.
                if (!call.isCanceled()) listener.onFailed();
            }
        });
    }

    private interface RequestCategoryListener {
        void onSuccess(List<Object> category);

        void onFailed();
    }

    /**
     * Linear scan by id, used to keep displayed_category free of duplicates.
     */
    private boolean isCategoryDisplayed(long id) {
        for (Category category:
                displayed_category) {
            if (category.id==id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan by id over displayed_tags, used before adding a tag so that no tag gets two
     * buttons.
     */
    private boolean isTagDisplayed(long id) {
        for (Tag tag:
                displayed_tags) {
            if (tag.id==id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a full-screen picker over every category, with a progress view shown until the list
     * arrives and a search box filtering the adapter. Picking an item closes the dialog and makes
     * that category the checked one.
     */
    private void showDialogCategory() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_category_tag_pick);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The width and height are stored here but only applied after show, at the end of this
        // method.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        final View progress_loading = dialog.findViewById(R.id.progress_loading);
        progress_loading.setVisibility(View.VISIBLE);

        EditText et_search = dialog.findViewById(R.id.et_search);
        et_search.setHint(R.string.hint_search_category);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        AdapterCategoryTagPick mAdapter = new AdapterCategoryTagPick(this, AdapterCategoryTagPick.TypeObject.CATEGORY);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((view, obj) -> {
            dialog.dismiss();

            Category category = (Category) obj;

            // Only the id of the filter's category object is changed, not its name. initCategory
            // then checks the button whose id matches, and that check replaces the category
            // through the listener.
            if (!isCategoryDisplayed(category.id)) displayed_category.add(category);
            searchFilter.category.id = category.id;
            initCategory();
        });

        populateCategory(new RequestCategoryListener() {
            @Override
            public void onSuccess(List<Object> category) {
                progress_loading.setVisibility(View.GONE);
                mAdapter.setItems(category);
            }

            @Override
            public void onFailed() {
                // On failure, a toast is shown and the dialog closes after a 200 ms delay.
                new Handler().postDelayed(() -> {
                    Toast.makeText(ActivitySearchFilter.this, R.string.failed_text, Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }, 200);

            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialog.findViewById(R.id.btn_close).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Same as populateCategory but for tag names. After a successful load it also rebuilds the tag
     * buttons from displayed_tags.
     */
    private void populateTag(RequestTagListener listener) {
        callbackTag = RestAdapter.createAPI().getListTagName();
        callbackTag.enqueue(new Callback<ResponseTag>() {
            @Override
            public void onResponse(Call<ResponseTag> call, Response<ResponseTag> response) {
                ResponseTag resp = response.body();
                if (resp != null && resp.status.equals("success")) {

                    listener.onSuccess(new ArrayList<Object>(resp.tag));
                    initTags();

                } else {
                    listener.onFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseTag> call, Throwable t) {
                if (!call.isCanceled()) listener.onFailed();
            }
        });
    }

    private interface RequestTagListener {
        void onSuccess(List<Object> tag);

        void onFailed();
    }

    /**
     * Opens the same full-screen picker layout for tags. A picked tag gets a button if it has none
     * and is added to the filter unless a tag with its id is already there.
     */
    private void showDialogTag() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_category_tag_pick);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        final View progress_loading = dialog.findViewById(R.id.progress_loading);
        progress_loading.setVisibility(View.VISIBLE);

        EditText et_search = dialog.findViewById(R.id.et_search);
        et_search.setHint(R.string.hint_search_tag);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        AdapterCategoryTagPick mAdapter = new AdapterCategoryTagPick(this, AdapterCategoryTagPick.TypeObject.TAG);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((view, obj) -> {
            dialog.dismiss();

            Tag tag = (Tag) obj;

            // The picked tag is shown, added to the filter once, and the buttons are rebuilt so
            // it appears selected.
            if (!isTagDisplayed(tag.id)) displayed_tags.add(tag);
            boolean selected = false;
            // Duplicates are checked by id, not by object, because the picked Tag comes from the
            // fetched list and not from the filter.
            for (Tag s : searchFilter.tags) if (s.id == tag.id) selected = true;
            if (!selected) searchFilter.tags.add(tag);
            initTags();
        });

        populateTag(new RequestTagListener() {
            @Override
            public void onSuccess(List<Object> tag) {
                progress_loading.setVisibility(View.GONE);

                mAdapter.setItems(tag);
            }

            @Override
            public void onFailed() {
                new Handler().postDelayed(() -> {
                    Toast.makeText(ActivitySearchFilter.this, R.string.failed_text, Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }, 200);

            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Closing through the button also rebuilds the tag buttons. Dismissing by cancel, which
        // setCancelable allows, does not.
        dialog.findViewById(R.id.btn_close).setOnClickListener(view -> {
            initTags();
            dialog.dismiss();
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        // A list request still running must not reach this screen's views once it is gone.
        if (callbackCategory != null) callbackCategory.cancel();
        if (callbackTag != null) callbackTag.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_search_filter, menu);
        Tools.changeMenuIconColor(menu, getResources().getColor(R.color.text_shadow_white));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both the home item and the close action just finish without setting a result, so the
        // caller's filter is left unchanged.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_close) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
