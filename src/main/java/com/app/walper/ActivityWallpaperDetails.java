/*
 * Shows one skin from a Wallpaper record in a details screen, drawn as a 3D figure by two
 * MinecraftSkinRenderer views: a small one (surfaceView1, minecraftSkinRenderer) and an enlarged
 * one (surfaceView, minecraftSkinRenderer2). onCreate picks the wallpaper from the Intent, wires
 * the controls, builds the renderers, then calls displayWallpaperData. displayWallpaperData either
 * refetches a draft record until the server returns a full one or loads the skin bitmap and stats
 * and fetches details into resp. resp is shared by the info, rating and favorite actions, and
 * load_finish gates them until data is shown. Downloads sit behind an ad prompt, favorites live in
 * the Room DAO, and reports are translated to English before upload.
 */
package com.app.walper;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import com.app.walper.advertise.AdNetworkHelper;
import com.app.walper.connection.API;
import com.app.walper.connection.RestAdapter;
import com.app.walper.connection.response.ResponseRating;
import com.app.walper.connection.response.ResponseReport;
import com.app.walper.connection.response.ResponseWallpaperDetails;
import com.app.walper.data.Constant;
import com.app.walper.data.SharedPref;
import com.app.walper.data.ThisApplication;
import com.app.walper.databinding.ActivityWallpaperDetailsBinding;
import com.app.walper.fragment.AdDialogFragment;
import com.app.walper.model.Rating;
import com.app.walper.model.Report;
import com.app.walper.model.SearchFilter;
import com.app.walper.model.Tag;
import com.app.walper.model.Wallpaper;
import com.app.walper.model.type.ApplyType;
import com.app.walper.room.AppDatabase;
import com.app.walper.room.DAO;
import com.app.walper.room.table.WallpaperEntity;
import com.app.walper.utils.Downloader;
import com.app.walper.utils.NetworkCheck;
import com.app.walper.utils.PermissionUtil;
import com.app.walper.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mannan.translateapi.TranslateAPI;
import com.omega_r.libs.OmegaCenterIconButton;
import com.saadahmedsoft.popupdialog.PopupDialog;
import com.saadahmedsoft.popupdialog.Styles;
import com.saadahmedsoft.popupdialog.listener.OnDialogButtonClickListener;

import dev.storeforminecraft.skinviewandroid.library.twodimension.ui.FlatSkinView;
import dev.storeforminecraft.skinviewandroid.library.twodimension.ui.FlatSkinViewBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import luthfipun.minecraft3dskinrender.skins.render.GameCharacter;
import luthfipun.minecraft3dskinrender.skins.render.MinecraftSkinRenderer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also registered as OnUserEarnedRewardListener, so a finished reward ad leads to
 * onUserEarnedReward, which starts the download and loads the next reward ad.
 */
public class ActivityWallpaperDetails extends AppCompatActivity implements OnUserEarnedRewardListener {

    /**
     * The three extras cover two ways in: EXTRA_POSITION indexes the shared ThisApplication list,
     * while EXTRA_OBJECT with EXTRA_FROM_NOTIF carries the record itself.
     */
    private static final String EXTRA_POSITION = "key.EXTRA_POSITION";
    private static final String EXTRA_OBJECT = "key.EXTRA_OBJECT";
    private static final String EXTRA_FROM_NOTIF = "key.EXTRA_FROM_NOTIF";
    /**
     * Static and public, so other classes can reach it; initComponent overwrites it with the
     * shimmer view of the most recently created instance of this activity.
     */
    public static ShimmerFrameLayout mShimmerViewContainer;
    private static final int REQUEST_FOLDER_ACCESS = 1001;

    /**
     * Starts the screen for a single record; from_notif decides later in onBackPressed whether
     * closing returns to the app or relaunches it through ActivitySplash.
     */
    public static void navigate(Activity activity, Wallpaper wallpaper, Boolean from_notif) {
        activity.startActivity(navigateBase(activity, wallpaper, from_notif));
    }

    /**
     * Passes only an index. onCreate reads ThisApplication.itemsWallpaper at that index, so the
     * list must still hold the item when the activity starts.
     */
    public static void navigate(Activity activity, int position) {
        Intent intent = new Intent(activity, ActivityWallpaperDetails.class);
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivity(intent);
    }

    /**
     * Returns the Intent without starting it, for callers that need the Intent itself rather than
     * an immediate launch.
     */
    public static Intent navigateBase(Context context, Wallpaper wallpaper, Boolean from_notif) {
        Intent intent = new Intent(context, ActivityWallpaperDetails.class);
        intent.putExtra(EXTRA_OBJECT, wallpaper);
        intent.putExtra(EXTRA_FROM_NOTIF, from_notif);
        return intent;
    }

    private SharedPref sharedPref;
    private DAO dao;

    /**
     * Stays -1 when the activity was opened with a Wallpaper object instead of a list index.
     */
    private int position;
    /**
     * The record on screen. requestWallpaperDetailsAPI replaces it with the server copy once a
     * draft has been resolved.
     */
    private Wallpaper wallpaper;

    private Toolbar toolbar;
    private ActionBar actionBar;
    private String device_id;
    /**
     * Boxed Boolean read in onBackPressed; onCreate sets it after the early return for an empty
     * list, so it is null on that path.
     */
    private Boolean from_notif;

    private View parent_view;
    private View lyt_main_content;
    private View progress_loading;
    private ImageView img_favorite;

    private Downloader downloader;

    /**
     * Last details body from requestWallpaperInfo. Every HTTP response overwrites it, including
     * one with no body, so readers must handle null.
     */
    private ResponseWallpaperDetails resp;
    private List<Wallpaper> wallpapers = new ArrayList<>();
    /**
     * False until displayWallpaperData shows a non-draft record; detailsActionClick and
     * shareAction do nothing while it is false.
     */
    private boolean load_finish = false;

    private ActivityWallpaperDetailsBinding binding;

    /**
     * Drives the small figure in surfaceView1, which the play/pause and walk buttons control.
     */
    private MinecraftSkinRenderer minecraftSkinRenderer;

    /**
     * Drives the enlarged figure in surfaceView, shown by the zoom action and reset to zero
     * rotation each time it opens.
     */
    private MinecraftSkinRenderer minecraftSkinRenderer2;

    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because initToolbar reads the dark-theme flag from it and the permission
        // paths read and write the never-ask flags.
        sharedPref = new SharedPref(this);

        // Runs before setContentView, so anything it changes is in place before the layout is
        // inflated.
        Tools.getTheme(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wallpaper_details);
        // The DAO backs the favorite state that refreshFavorite and the favorite click read and
        // write.
        dao = AppDatabase.getDb(this).getDAO();

        position = getIntent().getIntExtra(EXTRA_POSITION, -1);
        // No position extra means the caller passed the record itself; it becomes a one-item list.
        if (position == -1) {
            wallpaper = (Wallpaper) getIntent().getSerializableExtra(EXTRA_OBJECT);
            wallpapers.add(wallpaper);
        } else {
            // A copy of the shared application list, so the clear() and add() in
            // requestWallpaperDetailsAPI leave ThisApplication.itemsWallpaper as it is.
            wallpapers = new ArrayList<>(ThisApplication.itemsWallpaper);
            // With nothing in the shared list there is no record to show. The popup is not
            // cancelable and its button finishes the activity. The return skips all view setup, so
            // nothing below runs for this instance.
            if (wallpapers.isEmpty()) {
                Intent intent = new Intent(this, ActivityTab.class);
                PopupDialog.getInstance(this)
                        .setStyle(Styles.FAILED)
                        .setHeading("Uh-Oh")
                        .setDescription("A connection with the server could not be established. Try again later.")
                        .setCancelable(false)
                        .setDismissButtonText("OK")
                        .showDialog(new OnDialogButtonClickListener() {
                            @Override
                            public void onDismissClicked(Dialog dialog) {
                                super.onDismissClicked(dialog);
                                finish();
                            }
                        });
                return;
            }
            // Precondition: position must be a valid index into the copied list, or get throws.
            wallpaper = wallpapers.get(position);
        }
        from_notif = getIntent().getBooleanExtra(EXTRA_FROM_NOTIF, false);

        device_id = Tools.getDeviceID(this);
        downloader = new Downloader(this);
        // The enlarged-view overlay starts hidden and only appears after a zoom finishes.
        findViewById(R.id.enlarge).setVisibility(View.GONE);
        bt_zoom = findViewById(R.id.bt_zoom);
        // Plays the zoom-out animation on the small view, sizes the large view, then swaps the two
        // views on timers.
        bt_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
                binding.surfaceView1.startAnimation(animation);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Side of the square large view is four fifths of the screen height: for 2000 px,
                // 2000 - 400 = 1600 px wide and high.
                int side = displayMetrics.heightPixels - (displayMetrics.heightPixels / 5);
                View surfaceView = findViewById(R.id.surfaceView);
                ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
                params.width = side;
                params.height = side;
                surfaceView.setLayoutParams(params);

                // At 500 ms, shortly after the animation starts, the small surface hides and the
                // large one shows; at 600 ms the overlay with its close button appears and the
                // large figure is reset to zero rotation and n = 0.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        binding.surfaceView1.setVisibility(View.GONE);
                        binding.surfaceView.setVisibility(View.VISIBLE);
                    }
                }, 500);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        findViewById(R.id.enlarge).setVisibility(View.VISIBLE);
                        minecraftSkinRenderer2.mCharacter.SetRotate(0, 0, 0);
                        minecraftSkinRenderer2.mCharacter.n = 0;
                    }
                }, 600);

            }
        });

        bt_report = findViewById(R.id.bt_report);
        bt_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogReport();
            }
        });
        bt_start_pause = findViewById(R.id.bt_start_pause);
        bt_start_pause.setImageResource(R.drawable.ic_baseline_pause_24);
        bt_start_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // playing and the icon move together: true shows the pause icon and sets n to 1
                // with X rotation zeroed; false shows the play icon and sets n to 0. The starting
                // pair (true, pause icon) is set on the field and on the button and must stay
                // matched.
                if (playing) {
                    playing = false;
                    bt_start_pause.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                    minecraftSkinRenderer.mCharacter.n = 0;
                } else {
                    playing = true;
                    bt_start_pause.setImageResource(R.drawable.ic_baseline_pause_24);
                    minecraftSkinRenderer.mCharacter.n = 1;
                    minecraftSkinRenderer.mCharacter.SetRotate(
                            0,
                            minecraftSkinRenderer.mCharacter.getYRotation(),
                            minecraftSkinRenderer.mCharacter.getZRotation());
                }
            }
        });


        bt_rotate = findViewById(R.id.bt_rotate);
        bt_rotate.setImageResource(R.drawable.ic_baseline_directions_walk_24);
        bt_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // running false pairs with the walk icon and SetRunning(false); true pairs
                // with the man icon and SetRunning(true).
                if (running) {
                    running = false;
                    bt_rotate.setImageResource(R.drawable.ic_baseline_directions_walk_24);
                    minecraftSkinRenderer.mCharacter.SetRunning(false);
                } else {
                    running = true;
                    bt_rotate.setImageResource(R.drawable.ic_baseline_man_24);
                    minecraftSkinRenderer.mCharacter.SetRunning(true);
                }
            }
        });

        // Closes the enlarged view and carries its Y and Z rotation back to the small figure, with
        // X set to 0, so the small figure faces the way the user left the large one. An
        // interstitial is then offered.
        bt_close = findViewById(R.id.close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.enlarge).setVisibility(View.GONE);
                minecraftSkinRenderer.mCharacter.SetRotate(
                        0,
                        minecraftSkinRenderer2.mCharacter.getYRotation(),
                        minecraftSkinRenderer2.mCharacter.getZRotation());
                binding.surfaceView1.setVisibility(View.VISIBLE);
                binding.surfaceView.setVisibility(View.GONE);
                showInterstitialAd();
            }
        });

        // Order matters: initComponent binds img_favorite and the progress views, initToolbar
        // creates both renderers, and only then can displayWallpaperData load the skin and refresh
        // the favorite icon. prepareAds creates adNetworkHelper, which stays null until this call.
        initComponent();
        initToolbar();
        displayWallpaperData();
        prepareAds();

        Tools.RTLMode(getWindow());

        // Records that a details screen was opened, as a custom analytics event.
        ThisApplication.getInstance().saveCustomLogEvent("OPEN_DETAILS");
    }


    /**
     * Index 0 is the first entry of the reason array, which the dropdown shows in grey; submit
     * refuses to send while this is 0.
     */
    private int selectedReasonPosition;
    private String selectedReason;
    ImageButton bt_start_pause;
    ImageButton bt_rotate;
    ImageButton bt_zoom;
    ImageButton bt_close;
    ImageButton bt_report;

    /**
     * Starting values match the icons set in onCreate: pause icon with playing true, walk icon
     * with running false.
     */
    boolean playing = true;
    boolean running = false;

    /**
     * Builds the report sheet: a front and back flat preview of the skin, a reason spinner and a
     * free-text field. Submit sends a Report filled with device info, the reason and the skin id.
     */
    private void showDialogReport() {
        final BottomSheetDialog dialog = new BottomSheetDialog(ActivityWallpaperDetails.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report);
        dialog.setCancelable(true);
        // A copy of the dialog window attributes sized full width by content height. It is applied
        // only after show(), at the end of this method.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        final EditText et_post = dialog.findViewById(R.id.et_post);
        // One Report per open sheet. The spinner listener and the submit handler both write into
        // it before it is sent.
        final Report deviceInfo = Tools.getDeviceInfoReport(this);
        ImageView pic = dialog.findViewById(R.id.image);

        FlatSkinView flatSkinView = dialog.findViewById(R.id.image2);
        FlatSkinViewBack flatSkinViewBack = dialog.findViewById(R.id.image3);
        // Both flat views use scale 7 before renderSkinReport draws the skin from wallpaper.source
        // into them and into pic.
        flatSkinView.setScale(7);
        flatSkinViewBack.setScale(7);
        Tools.renderSkinReport(
                Glide.with(this),
                ActivityWallpaperDetails.this,
                pic,
                flatSkinView,
                flatSkinViewBack,
                wallpaper.source
        );


        AppCompatSpinner spinner1 = dialog.findViewById(R.id.spinner1);
        String[] data = getResources().getStringArray(R.array.reason);
        // Anonymous adapter subclass whose field initializers run once at construction, reading
        // two theme colors with white as the fallback for each.
        ArrayAdapter<CharSequence> adapter =
                new ArrayAdapter<CharSequence>(this, R.layout.spinner_item, data) {
                    TypedValue typedValue = new TypedValue();
                    TypedArray a = obtainStyledAttributes(typedValue.data, new int[]{
                            android.R.attr.textColorSecondary});
                    int textColorSecondary = a.getColor(0, Color.WHITE);
                    TypedArray b = obtainStyledAttributes(typedValue.data, new int[]{
                            android.R.attr.editTextColor});
                    int editTextColor = b.getColor(0, Color.WHITE);

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        ((TextView) view).setTextColor(editTextColor);
                        ((TextView) view).setPadding(
                                0,
                                0,
                                -130,
                                0);
                        ((TextView) view).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        if (position != 0)
                            ((TextView) view).setTextColor(textColorSecondary);
                        else
                            ((TextView) view).setTextColor(
                                    ActivityWallpaperDetails.this.getResources().getColor(R.color.grey_40));
                        return view;
                    }


                };
        spinner1.setAdapter(adapter);
        // Copies the chosen reason and the skin id into deviceInfo. Selecting entry 0 also writes
        // it, but submit still rejects index 0.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                selectedReason = parent.getItemAtPosition(pos).toString();
                selectedReasonPosition = pos;
                deviceInfo.reason = selectedReason;
                deviceInfo.skin = String.valueOf(wallpaper.id);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Resetting to 0 makes submit reject the report until a real reason is picked
                // again.
                selectedReasonPosition = 0;
            }
        });

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 means the placeholder is still selected, so nothing is sent.
                if (selectedReasonPosition == 0) {
                    Tools.showToastBottom(getApplicationContext(), "Please Select reason");
                } else {
                    // The typed message goes through TranslateAPI (auto-detect to English). On
                    // success the translated text is sent; on failure the original trimmed text is
                    // sent. Both branches make the same registerReport call.
                    final String review = et_post.getText().toString().trim();
                    TranslateAPI translateAPI = new TranslateAPI(
                            "auto",
                            "en",
                            review);

                    translateAPI.setTranslateListener(new TranslateAPI.TranslateListener() {
                        @Override
                        public void onSuccess(String translatedText) {
                            Log.d(TAG, "onSuccess: "+translatedText);
                            deviceInfo.messages = translatedText;
                            API api = RestAdapter.createAPI();
                            Call<ResponseReport> callbackCall = api.registerReport(deviceInfo);
                            callbackCall.enqueue(new Callback<ResponseReport>() {
                                @Override
                                public void onResponse(Call<ResponseReport> call, Response<ResponseReport> response) {
                                    // The report body is read but neither status branch does
                                    // anything, so the user sees no server outcome.
                                    ResponseReport resp = response.body();
                                    if (resp != null) {
                                        if (resp.status.equals("success")) {

                                        } else {

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseReport> call, Throwable t) {
                                    Log.e("onFailure", t.getMessage());
                                }

                            });
                        }

                        @Override
                        public void onFailure(String errorText) {
                            Log.d(TAG, "onFailure: "+errorText);
                            deviceInfo.messages = review;
                            API api = RestAdapter.createAPI();
                            Call<ResponseReport> callbackCall = api.registerReport(deviceInfo);
                            callbackCall.enqueue(new Callback<ResponseReport>() {
                                @Override
                                public void onResponse(Call<ResponseReport> call, Response<ResponseReport> response) {
                                    ResponseReport resp = response.body();
                                    if (resp != null) {
                                        if (resp.status.equals("success")) {

                                        } else {

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseReport> call, Throwable t) {
                                    Log.e("onFailure", t.getMessage());
                                }

                            });
                        }
                    });
                    // The sheet closes and "Submitted" shows at once, before translation or upload
                    // has finished.
                    dialog.dismiss();
                    Tools.showToastBottom(getApplicationContext(), "Submitted");
                }
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * lyt_main_content is bound to the view_pager view. The info and share buttons are wired here,
     * and the rest of the details actions go through detailsActionClick.
     */
    private void initComponent() {
        parent_view = findViewById(R.id.parent_view);
        lyt_main_content = findViewById(R.id.view_pager);
        progress_loading = findViewById(R.id.progress_loading);
        img_favorite = findViewById(R.id.img_favorite);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

        findViewById(R.id.bt_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogInfo();
            }
        });
        findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAction();
            }
        });
    }

    /**
     * Depends on what showReward returns: when a reward ad is shown, the download waits for
     * onUserEarnedReward; otherwise an interstitial is offered and the download starts right away.
     */
    public void showRewardAd() {
        if (adNetworkHelper.showReward()) {
            adNetworkHelper.showReward();
        } else {
            showInterstitialAd();
            downloadAction();
        }
    }

    /**
     * Every interstitial request in this screen goes through this one call, with the flag set to
     * true.
     */
    public void showInterstitialAd() {
        adNetworkHelper.showInterstitialAdUncapped(true);

    }

    /**
     * Shows a confirm dialog first. Confirming offers an interstitial and starts the download, and
     * cancelling only logs.
     */
    private void introduceVideoAd() {
        AdDialogFragment adDialog = AdDialogFragment.newInstance();
        adDialog.setAdDialogInteractionListener(
                new AdDialogFragment.AdDialogInteractionListener() {
                    @Override
                    public void onShowAd() {
                        Log.d(TAG, "The rewarded interstitial ad is starting.");
                        showInterstitialAd();
                        downloadAction();
                    }

                    @Override
                    public void onCancelAd() {
                        Log.d(TAG, "The rewarded interstitial ad was skipped before it starts.");
                    }
                });

        adDialog.show(getSupportFragmentManager(), "AdDialogFragment");
    }

    /**
     * The prompt used by the download button when no file exists yet. Confirming leads to
     * showRewardAd, which decides between the reward and interstitial paths.
     */
    private void introduceVideoAdReward() {
        AdDialogFragment adDialog = AdDialogFragment.newInstance();
        adDialog.setAdDialogInteractionListener(
                new AdDialogFragment.AdDialogInteractionListener() {
                    @Override
                    public void onShowAd() {
                        Log.d(TAG, "The rewarded interstitial ad is starting.");
                        showRewardAd();
                    }

                    @Override
                    public void onCancelAd() {
                        Log.d(TAG, "The rewarded interstitial ad was skipped before it starts.");
                    }
                });

        adDialog.show(getSupportFragmentManager(), "AdDialogFragment");
    }

    /**
     * Confirming offers an interstitial and then runs the same resize and timed steps as the zoom
     * click: a square side of four fifths of the screen height, the small view hidden at 500 ms
     * and the overlay shown with a reset large figure at 600 ms.
     */
    private void introduceVideoAdZoom() {
        AdDialogFragment adDialog = AdDialogFragment.newInstance();
        adDialog.setAdDialogInteractionListener(
                new AdDialogFragment.AdDialogInteractionListener() {
                    @Override
                    public void onShowAd() {
                        Log.d(TAG, "The rewarded interstitial ad is starting.");
                        showInterstitialAd();
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
                        binding.surfaceView1.startAnimation(animation);

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int side = displayMetrics.heightPixels - (displayMetrics.heightPixels / 5);
                        View surfaceView = findViewById(R.id.surfaceView);
                        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
                        params.width = side;
                        params.height = side;
                        surfaceView.setLayoutParams(params);

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                binding.surfaceView1.setVisibility(View.GONE);
                            }
                        }, 500);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                findViewById(R.id.enlarge).setVisibility(View.VISIBLE);
                                minecraftSkinRenderer2.mCharacter.SetRotate(0, 0, 0);
                                minecraftSkinRenderer2.mCharacter.n = 0;
                            }
                        }, 600);
                    }

                    @Override
                    public void onCancelAd() {
                        Log.d(TAG, "The rewarded interstitial ad was skipped before it starts.");
                    }
                });

        adDialog.show(getSupportFragmentManager(), "AdDialogFragment");
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        Log.i(TAG, "onUserEarnedReward");
        downloadAction();
        adNetworkHelper.loadReward(true);
    }

    /**
     * Besides the toolbar, this builds both GL figures and the background image. Both renderers
     * start from the bundled char1 drawable until setSkinFromURI supplies the real skin.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(null);
        Tools.setSystemBarColor(this);

        minecraftSkinRenderer = new MinecraftSkinRenderer(this, R.drawable.char1, true);
        // 8 bits for each RGBA channel, a 16-bit depth buffer and no stencil. The later
        // TRANSLUCENT format call is the one that holds, and with setZOrderOnTop the surface draws
        // above the window while its transparent pixels let the content behind show through.
        binding.surfaceView1.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        binding.surfaceView1.getHolder().setFormat(PixelFormat.RGBA_8888);
        binding.surfaceView1.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        binding.surfaceView1.setZOrderOnTop(true);
        binding.surfaceView1.setRenderer(minecraftSkinRenderer, getResources().getDisplayMetrics().density);
        binding.surfaceView1.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        minecraftSkinRenderer2 = new MinecraftSkinRenderer(this, R.drawable.char1, true);
        binding.surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        binding.surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        binding.surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        binding.surfaceView.setZOrderOnTop(true);
        binding.surfaceView.setRenderer(minecraftSkinRenderer2, getResources().getDisplayMetrics().density);
        binding.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        // The small figure starts turned by -60 on Y. The large figure keeps its default until
        // zoom resets it to 0.
        minecraftSkinRenderer.mCharacter.setYRotation(-60);
        ImageView pic = findViewById(R.id.pic);
        // The background animation is chosen by theme: bc_dark in dark mode, bc_green otherwise.
        if (sharedPref.getIsDarkTheme()) {
            Glide.with(this)
                    .load(R.raw.bc_dark)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(pic);
        } else {
            Glide.with(this)
                    .load(R.raw.bc_green)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(pic);
        }

    }

    /**
     * Shows the spinner, then fetches 200 ms later through requestWallpaperDetailsAPI, which uses
     * the current wallpaper's id.
     */
    private void requestAction() {
        progress_loading.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                requestWallpaperDetailsAPI(wallpaper.id);
            }
        }, 200);
    }

    /**
     * Chooses the message by connectivity: a general failure text when connected, a no-internet
     * text otherwise.
     */
    private void onFailRequest() {
        if (NetworkCheck.isConnect(this)) {
            showFailedView(getString(R.string.failed_text));
        } else {
            showFailedView(getString(R.string.no_internet_text));
        }
    }

    /**
     * Fetches the full record for a draft. On success the server copy replaces wallpaper and
     * becomes the only list item, and displayWallpaperData runs again. If the copy is still a
     * draft, that loops back into requestAction. load_finish stays false until a non-draft record
     * is shown.
     */
    private void requestWallpaperDetailsAPI(long wallpaper_id) {
        load_finish = false;
        requestWallpaperInfo(wallpaper.id, success -> {
            progress_loading.setVisibility(View.GONE);
            if (success) {
                wallpaper = resp.wallpaper;
                wallpapers.clear();
                wallpapers.add(wallpaper);
                displayWallpaperData();
            } else {
                onFailRequest();
            }
        });
    }

    /**
     * A draft has no usable data yet, so it is fetched first. Otherwise load_finish is set, the
     * skin bitmap loads asynchronously and a background details fetch fills resp (and reveals the
     * favorite button) without a listener.
     */
    private void displayWallpaperData() {
        if (wallpaper.isDraft()) {
            requestAction();
            return;
        }
        load_finish = true;
        setSkinFromURI();
        requestWallpaperInfo(wallpaper.id, null);

        ((TextView) findViewById(R.id.title_name)).setText(wallpaper.name);
        ((TextView) findViewById(R.id.total_views)).setText(Tools.format(wallpaper.total_view));
        ((TextView) findViewById(R.id.total_downloads)).setText(Tools.format(wallpaper.total_download));
        ((TextView) findViewById(R.id.total_fav)).setText(Tools.format(wallpaper.total_rate));


        Log.d(TAG, "FILE Exist ? : " + Downloader.isFileExist(getApplicationContext(), wallpaper.id));
        // An image already saved for this id turns the download button into an open-in-gallery
        // button. setCompoundDrawables needs explicit bounds, hence the 70 by 70 box.
        if (Downloader.isFileExist(getApplicationContext(), wallpaper.id)) {
            OmegaCenterIconButton lyt_download = findViewById(R.id.lyt_download);
            Drawable unwrappedDrawable = getResources().getDrawable(R.drawable.baseline_photo_library_24);
            Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
            DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.white));
            wrappedDrawable.setBounds(0, 0, 70, 70);
            lyt_download.setCompoundDrawables(wrappedDrawable, null, null, null);
            lyt_download.setText(getString(R.string.download_btn));
        }
        refreshFavorite();
    }

    private void setSkinFromURI() {
        // An empty source falls back to the URL built from the image field; otherwise source is
        // loaded as given.
        String imageLink = wallpaper.source.equals("") ? Constant.getURLimgWallpaper(wallpaper.image) : wallpaper.source;
        Glide.with(this)
                .asBitmap()
                .load(imageLink)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, Transition<? super Bitmap> transition) {
                        // Both figures get the same bitmap. The model type is decided next by
                        // sampling one pixel.
                        minecraftSkinRenderer.setSkinBitmap(resource);
                        minecraftSkinRenderer2.setSkinBitmap(resource);
                        Switch sw = findViewById(R.id.sawtooth);
                        // a transparent pixel in the arm area marks a slim (Alex) skin
                        int alexSkin = 0;
                        // A 64x32 image (height below 64) is sampled at (50, 19) and a taller one
                        // at (42, 51). getPixel needs those coordinates inside the bitmap. A
                        // result of 0 means ARGB 0, fully transparent, so the slim arm model is
                        // used.
                        int color = resource.getHeight() < 64 ?
                                resource.getPixel(50, 19) :
                                resource.getPixel(42, 51);
                        if (color == alexSkin) {
                            // A GameCharacter is rebuilt for each renderer with the slim flag,
                            // keeping the current X, Y and Z rotation so the pose does not jump.
                            // The large figure also gets n = 0, and the switch is set to match.
                            minecraftSkinRenderer.mCharacter = new GameCharacter(true,
                                    minecraftSkinRenderer.mCharacter.getXRotation(),
                                    minecraftSkinRenderer.mCharacter.getYRotation(),
                                    minecraftSkinRenderer.mCharacter.getZRotation());
                            minecraftSkinRenderer2.mCharacter = new GameCharacter(true,
                                    minecraftSkinRenderer2.mCharacter.getXRotation(),
                                    minecraftSkinRenderer2.mCharacter.getYRotation(),
                                    minecraftSkinRenderer2.mCharacter.getZRotation());
                            minecraftSkinRenderer2.mCharacter.n = 0;
                            sw.setChecked(true);
                            sw.setText("Alex");
                        } else {
                            minecraftSkinRenderer.mCharacter = new GameCharacter(false,
                                    minecraftSkinRenderer.mCharacter.getXRotation(),
                                    minecraftSkinRenderer.mCharacter.getYRotation(),
                                    minecraftSkinRenderer.mCharacter.getZRotation());

                            minecraftSkinRenderer2.mCharacter = new GameCharacter(false,
                                    minecraftSkinRenderer2.mCharacter.getXRotation(),
                                    minecraftSkinRenderer2.mCharacter.getYRotation(),
                                    minecraftSkinRenderer2.mCharacter.getZRotation());

                            minecraftSkinRenderer2.mCharacter.n = 0;
                            sw.setChecked(false);
                            sw.setText("Steve");
                        }

                        // The switch rebuilds only the enlarged figure, keeping its rotation. The
                        // small figure keeps the model picked by the pixel test, and each skin
                        // load sets this listener again.
                        sw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (sw.isChecked()) {
                                    minecraftSkinRenderer2.mCharacter = new GameCharacter(true,
                                            minecraftSkinRenderer2.mCharacter.getXRotation(),
                                            minecraftSkinRenderer2.mCharacter.getYRotation(),
                                            minecraftSkinRenderer2.mCharacter.getZRotation());
                                    minecraftSkinRenderer2.mCharacter.n = 0;
                                    sw.setText("Alex");
                                } else {
                                    minecraftSkinRenderer2.mCharacter = new GameCharacter(false,
                                            minecraftSkinRenderer2.mCharacter.getXRotation(),
                                            minecraftSkinRenderer2.mCharacter.getYRotation(),
                                            minecraftSkinRenderer2.mCharacter.getZRotation());
                                    minecraftSkinRenderer2.mCharacter.n = 0;
                                    sw.setText("Steve");
                                }
                            }
                        });


                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Dispatches by view id for the rate, download and favorite buttons, all ignored until
     * load_finish is true.
     */
    public void detailsActionClick(View view) {
        if (!load_finish) return;
        int id = view.getId();
        if (id == R.id.lyt_rate) {
            // Prefills the rating dialog with the server's rating when details have arrived, and
            // leaves it empty when resp is still null.
            showDialogRating(resp == null ? null : resp.rating);
        } else if (id == R.id.lyt_download) {
            // With the file on disk, the image opens in a viewer through a content Uri. Otherwise
            // the ad prompt leads to the download.
            if (Downloader.isFileExist(getApplicationContext(), wallpaper.id)) {
                File file = Downloader.getFile(getApplicationContext(), wallpaper.id);
                Uri uri = Downloader.getImageContentUri(getApplicationContext(), file);
                // The grant flags let the viewer open the content Uri.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(uri, "image/*");
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(i);
            } else {
                introduceVideoAdReward();
            }
        } else if (id == R.id.lyt_favorite) {
            // A no-op listener, since the favorite path shows no rating result.
            SubmitRatingListener listener = success -> {
            };
            // is_favorite comes from the last refreshFavorite. Adding inserts the entity and, 200
            // ms later, submits a 5-star rating; removing deletes by id and leaves the rating
            // unchanged.
            if (!is_favorite) {
                dao.insertWallpaper(WallpaperEntity.entity(wallpaper));
                // adding to favorites also submits a 5-star rating
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        submitRatingAction(5, listener);
                    }
                }, 200);
            } else {
                dao.deleteWallpaper(wallpaper.id);
            }
            // Re-reads the DAO at once, so the icon and is_favorite reflect the insert or delete
            // just made.
            refreshFavorite();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (from_notif) {
            if (ActivityMain.active) {
                finish();
            } else {
                startActivity(new Intent(this, ActivitySplash.class));
            }
        } else {
            finish();
        }
    }

    /**
     * Shows a toast and a non-cancelable dialog whose only button retries through requestAction.
     * That repeats the draft fetch until it succeeds.
     */
    private void showFailedView(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityWallpaperDetails.this);
        builder.setTitle(R.string.failed);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.TRY_AGAIN, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                requestAction();
            }
        });
        builder.show();
    }

    /**
     * Result callback for requestWallpaperInfo; success means a body arrived with status
     * "success", and resp then holds it.
     */
    private interface InfoListener {
        void onFinish(boolean success);
    }

    /**
     * The info dialog starts in a loading state, fetches details, then shows the tag buttons from
     * resp.tags or a retry button. Retry resets to the loading state and reuses the same listener.
     */
    private void showDialogInfo() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_more_info);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        View lyt_content = dialog.findViewById(R.id.lyt_content);
        View progress_loading = dialog.findViewById(R.id.progress_loading);
        Button bt_retry = dialog.findViewById(R.id.bt_retry);

        FlexboxLayout tags_flex_box = dialog.findViewById(R.id.tags_flex_box);

        lyt_content.setVisibility(View.INVISIBLE);
        bt_retry.setVisibility(View.GONE);
        progress_loading.setVisibility(View.VISIBLE);

        InfoListener listener = success -> {
            progress_loading.setVisibility(View.GONE);
            if (success) {
                lyt_content.setVisibility(View.VISIBLE);

                // display tags
                tags_flex_box.removeAllViews();
                // The flex box is cleared first, so a repeat success does not add each tag twice.
                for (Tag t : resp.tags) {
                    // Each tag is a borderless AppCompat-style button, 35 dp high, holding its Tag
                    // as the view tag.
                    Button btn = new Button(new ContextThemeWrapper(this, com.onesignal.R.style.Widget_AppCompat_Button_Borderless), null, com.onesignal.R.style.Widget_AppCompat_Button_Borderless);
                    btn.setText(t.name);
                    btn.setTag(t);
                    btn.setAllCaps(false);
                    btn.setTextSize(12);
                    btn.setTextColor(Color.WHITE);
                    btn.setBackgroundResource(R.drawable.btn_rounded_tag_outline);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Tools.dpToPx(this, 35));
                    btn.setLayoutParams(lp);
                    tags_flex_box.addView(btn);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // searchFilter lives as long as the activity, so the tags chosen
                            // before are cleared and the filter holds the tapped tag alone.
                            Intent intent = new Intent();
                            searchFilter.tags.clear();
                            searchFilter.tags.add(t);
                            intent.putExtra(ActivitySearchFilter.RESULT_DATA, searchFilter);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // A result carrying the one-tag filter is set for whichever activity
                            // started this one; ActivitySearch is then opened with the same
                            // filter.
                            setResult(Activity.RESULT_OK, intent);

                            ActivitySearch.navigate(ActivityWallpaperDetails.this, searchFilter, null);
                            dialog.dismiss();
                        }
                    });
                }

            } else {
                bt_retry.setVisibility(View.VISIBLE);
            }
        };
        // This call overwrites the shared resp too, so the rating and favorite paths see the
        // newest details after the dialog loads.
        requestWallpaperInfo(wallpaper.id, listener);
        bt_retry.setOnClickListener(view -> {
            lyt_content.setVisibility(View.INVISIBLE);
            bt_retry.setVisibility(View.GONE);
            progress_loading.setVisibility(View.VISIBLE);
            requestWallpaperInfo(wallpaper.id, listener);
        });

        dialog.show();
    }

    /**
     * Result callback for submitRatingAction, called exactly once per submit with the server
     * outcome.
     */
    private interface SubmitRatingListener {
        void onFinish(boolean success);
    }

    /**
     * Rating dialog prefilled from r when given. The label mirrors the bar value, and submit is
     * refused at 0 stars. While a submit is in flight the dialog cannot be cancelled and its
     * content is hidden; the listener restores both and toasts the result.
     */
    private void showDialogRating(final Rating r) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rating);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        final AppCompatRatingBar rating_bar = dialog.findViewById(R.id.rating_bar);
        final View lyt_content = dialog.findViewById(R.id.lyt_content);
        final View progress_loading = dialog.findViewById(R.id.progress_loading);
        TextView rating_text = dialog.findViewById(R.id.rating_text);

        // "" + rating turns the float into its text, for example 3.5 becomes "3.5".
        rating_bar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> rating_text.setText("" + rating));

        SubmitRatingListener listener = success -> {
            lyt_content.setVisibility(View.VISIBLE);
            progress_loading.setVisibility(View.GONE);
            dialog.setCancelable(true);
            Tools.showToastCenter(ActivityWallpaperDetails.this,
                    success ? R.string.submit_success : R.string.submit_failed);
        };
        if (r != null) {
            rating_bar.setRating(r.rating);
        }
        dialog.findViewById(R.id.bt_submit).setOnClickListener(view -> {
            if (rating_bar.getRating() == 0) {
                Tools.showToastCenter(ActivityWallpaperDetails.this, R.string.please_give_rating);
                return;
            }
            dialog.setCancelable(false);
            lyt_content.setVisibility(View.INVISIBLE);
            progress_loading.setVisibility(View.VISIBLE);
            submitRatingAction(rating_bar.getRating(), listener);
        });
        dialog.show();
    }

    /**
     * Receives the screen the user picked in showDialogSetWallpaper.
     */
    private interface SetWallpaperDialogCallback {
        void onSet(ApplyType type);
    }

    /**
     * Each of the three options reports one ApplyType (HOME, LOCK or BOTH) to the callback and
     * then closes the dialog.
     */
    private void showDialogSetWallpaper(final SetWallpaperDialogCallback callback) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set_wallpaper);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        dialog.findViewById(R.id.lyt_home_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSet(ApplyType.HOME);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.lyt_lock_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSet(ApplyType.LOCK);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.lyt_both).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSet(ApplyType.BOTH);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The one details request in this screen. The view flag goes as 1 or 0 from isEligibleViewed.
     * listener may be null for a fire-and-forget refresh of resp.
     */
    private void requestWallpaperInfo(long wallpaper_id, final InfoListener listener) {
        API api = RestAdapter.createAPI();
        boolean eligibleView = ThisApplication.getInstance().isEligibleViewed(wallpaper_id);
        Call<ResponseWallpaperDetails> callbackCall = api.getWallpaperDetails(wallpaper_id, device_id, eligibleView ? 1 : 0);
        callbackCall.enqueue(new Callback<ResponseWallpaperDetails>() {
            @Override
            public void onResponse(Call<ResponseWallpaperDetails> call, Response<ResponseWallpaperDetails> response) {
                // Stored even when the body is null, and the favorite button is revealed on any
                // HTTP response. A network failure changes neither.
                resp = response.body();
                findViewById(R.id.lyt_favorite).setVisibility(View.VISIBLE);
                if (listener != null)
                    listener.onFinish(resp != null && resp.status.equals("success"));
            }

            @Override
            public void onFailure(Call<ResponseWallpaperDetails> call, Throwable t) {
                if (listener != null) listener.onFinish(false);
            }
        });
    }

    /**
     * Precondition: listener must not be null, because both outcomes call it. The Rating is built
     * or reused from resp before the request is sent.
     */
    private void submitRatingAction(float rate_val, final SubmitRatingListener listener) {
        API api = RestAdapter.createAPI();
        // resp is null until a details answer with a body arrives. An existing server rating is
        // reused so its created_at and serial are kept, and only last_update and the value
        // change. Times are epoch milliseconds.
        Rating rating = resp == null ? null : resp.rating;
        if (rating == null) {
            rating = new Rating();
            rating.wallpaper_id = wallpaper.id;
            rating.serial = device_id;
            rating.created_at = System.currentTimeMillis();
        }
        rating.last_update = System.currentTimeMillis();
        rating.rating = rate_val;

        api.submitRating(rating).enqueue(new Callback<ResponseRating>() {
            @Override
            public void onResponse(Call<ResponseRating> call, Response<ResponseRating> response) {
                ResponseRating resp = response.body();
                // The local resp here is the rating response and shadows the field. On success,
                // the field's rating is replaced with the server copy so the next dialog prefills
                // from it and the next submit reuses it.
                if (resp != null && resp.status.equals("success")) {
                    listener.onFinish(true);
                    if (ActivityWallpaperDetails.this.resp != null) ActivityWallpaperDetails.this.resp.rating = resp.rating;
                } else {
                    listener.onFinish(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseRating> call, Throwable t) {
                listener.onFinish(false);
            }
        });
    }

    private void downloadAction() {

        // Below API 29, writing the file needs storage permission. After a permanent denial the
        // user is sent to the permission dialog; otherwise the request uses code 500, and a grant
        // in onRequestPermissionsResult calls this method again.
        if (Build.VERSION.SDK_INT < 29 && !PermissionUtil.isStorageGranted(this)) {
            // if the user chose "never ask again", send them to the permission settings
            if (sharedPref.getNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtil.showDialog(this);
            } else {
                requestPermissions(PermissionUtil.PERMISSION_STORAGE, 500);
            }
            return;
        }

        // The listener is set before the download starts because this startDownload overload
        // reports through it. The success dialog opens on any result, while the button switches to
        // open-in-gallery only once the file is found on disk.
        downloader.setDownloadListener(result -> {
            showSuccessfulDialog();
            if (Downloader.isFileExist(getApplicationContext(), wallpaper.id)) {
                OmegaCenterIconButton lyt_download = findViewById(R.id.lyt_download);
                lyt_download.setText(getString(R.string.download_btn));
                lyt_download.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baseline_photo_library_24, 0, 0, 0);
            }
        });
        // The 200 ms delay leaves time for a dialog or ad that was just shown.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                downloader.startDownload(getApplicationContext(), wallpaper);
            }
        }, 200);
    }

    /**
     * Not cancelable, so only the done button closes it. Its full-width size is applied after
     * show(), the same way as the report sheet.
     */
    private void showSuccessfulDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_successful);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Button btn_done = dialog.findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Shares the saved file, downloading it first when missing. Below API 29 without storage
     * permission it requests the permission and returns; the toast appears only when the never-ask
     * flag is already set.
     */
    private void shareAction() {
        if (!load_finish) return;
        if (Build.VERSION.SDK_INT < 29 && !PermissionUtil.isStorageGranted(this)) {
            requestPermissions(PermissionUtil.PERMISSION_STORAGE, 500);
            if (sharedPref.getNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Tools.showToastCenter(this, R.string.storage_permission_denied);
            }
            return;
        }
        if (Downloader.isFileExist(getApplicationContext(), wallpaper.id)) {
            File file = Downloader.getFile(getApplicationContext(), wallpaper.id);
            Tools.methodShare(this, file);
        } else {
            progress_loading.setVisibility(View.VISIBLE);
            // This overload reports only to the lambda. The spinner is hidden on both outcomes,
            // and a failure stops before any share.
            downloader.startDownload(wallpaper, result -> {
                progress_loading.setVisibility(View.GONE);
                if (!result.success) {
                    Tools.showToastCenter(ActivityWallpaperDetails.this, R.string.failed_prepare_share);
                    return;
                }
                File file = Downloader.getFile(getApplicationContext(), wallpaper.id);
                Tools.methodShare(ActivityWallpaperDetails.this, file);
            });
        }
    }

    /**
     * Mirror of the DAO state, set only by refreshFavorite. The favorite click branches on it.
     */
    private boolean is_favorite = false;

    /**
     * A stored entity for this id means favorite: filled heart icon and is_favorite true.
     * Otherwise the outline heart and false.
     */
    private void refreshFavorite() {
        WallpaperEntity wallpaperEntity = dao.getWallpaper(wallpaper.id);
        if (wallpaperEntity != null) {
            img_favorite.setImageResource(R.drawable.ic_favorite);
            is_favorite = true;
        } else {
            img_favorite.setImageResource(R.drawable.ic_favorite_border);
            is_favorite = false;
        }
    }

    /**
     * Null until prepareAds runs at the end of onCreate; every ad call in this screen goes through
     * it.
     */
    private AdNetworkHelper adNetworkHelper;
    private String lastSavedImagePath = "content://com.android.externalstorage.documents/tree/primary%3Agames%2Fcom.mojang%2Fminecraftpe/document/primary%3Agames%2Fcom.mojang%2Fminecraftpe";
    private String lastSavedImageName = "";

    /**
     * Loads a reward ad and a native ad ahead of time so they are ready when the download prompt
     * needs them.
     */
    private void prepareAds() {
        adNetworkHelper = new AdNetworkHelper(this);
        adNetworkHelper.loadReward(true);
        adNetworkHelper.loadNativeAd(true);
    }

    /**
     * One filter per activity instance; each tag tap clears it and puts in just the tapped tag.
     */
    private SearchFilter searchFilter = new SearchFilter();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 500 is the code used by downloadAction and shareAction. Each permission's never-ask flag
        // is the negation of shouldShowRequestPermissionRationale, which is also false when
        // granted. The flag is read only while the permission is missing, so a granted permission
        // never reaches it.
        if (requestCode == 500) {
            for (String per : permissions) {
                boolean showRationale = shouldShowRequestPermissionRationale(per);
                sharedPref.setNeverAskAgain(per, !showRationale);
            }
            // Once storage is granted the download resumes, whichever action asked.
            if (PermissionUtil.isStorageGranted(this)) {
                downloadAction();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * pd stays null until this runs, so hideWaitProgress must only follow it.
     */
    private void showWaitProgress() {

        pd = new ProgressDialog(this);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();
    }

    /**
     * Dismisses only while showing, so a second call after dismissal does nothing.
     */
    private void hideWaitProgress() {
        if (pd.isShowing())
            pd.dismiss();
    }



    /**
     * Pager adapter that keeps the list it is given rather than a copy. Each page inflates the
     * item layout and loads the image from the record's image field.
     */
    class ViewPagerAdapter extends PagerAdapter {

        List<Wallpaper> wallpapers;
        LayoutInflater mLayoutInflater;
        Context context;

        public ViewPagerAdapter(Context context, List<Wallpaper> items) {
            this.wallpapers = items;
            this.context = context;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return wallpapers.size();
        }

        /**
         * Adds to the shared list only; as with any PagerAdapter, notifyDataSetChanged must follow
         * before the pager sees the new count.
         */
        public void addItem(Wallpaper item) {
            this.wallpapers.add(item);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The cast requires the root of item_image_wallpaper_details to be a LinearLayout,
            // since instantiateItem returns that root as the page key.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Inflated without attaching, then added to the container by hand, and returned as the
            // key that isViewFromObject and destroyItem compare against.
            View view = mLayoutInflater.inflate(R.layout.item_image_wallpaper_details, container, false);
            ImageView wallpaperImage = view.findViewById(R.id.main_image);
            Tools.displayImageWallpaperDetails(context, wallpaperImage, Constant.getURLimgWallpaper(wallpapers.get(position).image));
            Objects.requireNonNull(container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the root view that instantiateItem added for this page.
            container.removeView((LinearLayout) object);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
