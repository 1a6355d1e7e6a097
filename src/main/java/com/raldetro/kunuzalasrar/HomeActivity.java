/*
 * Shows a book whose chapters are HTML asset files, one chapter at a time in a WebView, with a
 * drawer listing chapter titles, previous and next buttons, and share, mail and copy actions for
 * the current chapter's text. The field index selects the chapter everywhere: setValuesOfTextViews
 * loads that chapter's file, updates the title and list selection, and stores index in preferences
 * so the next launch reopens it, while onSaveInstanceState carries it across recreation. onCreate
 * must fill the title and text arrays and find every view before the first display or any button
 * handler runs, since all of them read these by index. It also places an adaptive banner and
 * requests an interstitial ad after a delay.
 */
package com.raldetro.kunuzalasrar;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class HomeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    TextView tv_title, tv_content, toolbarTitle;
    ScrollView scrollView;
    /**
     * Current chapter position, shared by navigation, drawer clicks, share, copy, mail and
     * persistence; the previous and next buttons keep it within 0 to itemsOfListView.length - 1.
     */
    int index = 0;
    Context context;
    /**
     * Plain text of each chapter, one entry per file in the asset folder; share, copy and mail
     * read it at the same index as the titles.
     */
    String[] itemsOfPrayBody;
    /**
     * Chapter titles from the app_menu array; its length bounds navigation and the drawer list.
     */
    String[] itemsOfListView;
    DrawerLayout mDrawerLayout;
    /**
     * Preference key under which the last shown index is stored.
     */
    public static final String LIST_NO1 = "list_no1";
    SharedPreferences prefrences;
    SharedPreferences.Editor editor;
    Typeface typeface, typeface_content;
    private MyAdapter adapter;
    private ListView listView;
    TypedArray itemsOfimgs;
    ImageView toolbarImage, img_page;
    FloatingActionButton fab1, about_btn, author_btn, link_btn, pause_btn, play_btn;
    /**
     * True while the three secondary buttons are hidden; fab1 flips it on each click.
     */
    Boolean isMenuCollapsed = true;
    MediaPlayer mediaPlayer;
    int length;
    AdView adView;
    FrameLayout frameLayout;
    WebSettings webSettings;
    WebView webView;
    /**
     * Asset folder name used both for reading chapter text and for building the WebView URL.
     */
    String book;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Return a SharedPreferences instance pointing to the
        // preferences for a particular Activity.
        prefrences = getPreferences(MODE_PRIVATE);
        editor = prefrences.edit();
        // Initialization runs asynchronously and its callback only logs; the banner below is
        // requested right after without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                L.m("inti admob done");
            }
        });

        frameLayout = findViewById(R.id.adview);
        // The banner view is built in code and placed in the layout's frame; loadBanner sets its
        // size before loading, which an AdView needs before loadAd.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.top_ads));
        frameLayout.addView(adView);
        loadBanner();

        // The interstitial is requested 9000 ms (9 s) after onCreate, unless the activity has
        // been destroyed by then. It is shown as soon as it loads, so it appears some time after
        // that delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The ad callback shows the ad on this activity, so nothing is requested once it
                // has been destroyed.
                if (!isDestroyed())
                    loadInterstitialAd();
            }
        }, 9000);

        scrollView = findViewById(R.id.scroll_albidayat);
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), "elham.ttf");
        webView = findViewById(R.id.webView1);
        // Local font used for the chapter title text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "bcompset.ttf");
        //restore the counter value
        if (savedInstanceState == null) {
            // On a fresh start, reopen the chapter last stored by setValuesOfTextViews, or the
            // first one if none was stored.
            index = prefrences.getInt(LIST_NO1, 0);
        } else {
            L.m("else index==" + index);
            //Recover the counter
            index = savedInstanceState.getInt("counter", 0);
        }


        context = this;
        tv_title = findViewById(R.id.tv_title);
        //toolbar
        Toolbar toolbar = findViewById(R.id.title_bar);
        setSupportActionBar(toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        toolbarImage = toolbar.findViewById(R.id.ic);
        tv_title.setTypeface(typeface);
        toolbarTitle.setTypeface(typeface1);
        itemsOfListView = context.getResources().getStringArray(R.array.app_menu);
        book = "content";
        AssetManager am = getResources().getAssets();
//Get the list of all filenames
        String[] files = {};
        try {
            // Lists the files in the content folder; on IOException the array stays empty, so no
            // chapter text is read.
            files = am.list(book);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The file-name array is reused as the text array; each slot is overwritten below, so
        // mostly its length matters.
        if (files != null)
            itemsOfPrayBody = files;
        // Each entry becomes the plain text of the chapter at the same index, read from the file
        // that setValuesOfTextViews loads.
        for (int i = 0; i < itemsOfPrayBody.length; i++) {
            try {
                // The delimiter \A matches only the start of input, so next() returns the whole
                // file as one token; for i = 3 it reads content/chapter3.html in full.
                Scanner scanner = new Scanner(am.open(book + "/chapter" + i + ".html"), "UTF-8").useDelimiter("\\A");
                // fromHtml drops the markup, giving plain text for sharing; if a file fails to
                // open, that slot keeps the listed file name.
                itemsOfPrayBody[i] = Html.fromHtml(scanner.next()).toString().trim();
                scanner.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The adapter ignores its argument and uses the context field, which is assigned above.
        adapter = new MyAdapter(this);
        listView = findViewById(R.id.listDrawer);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        mDrawerLayout = findViewById(R.id.drawerLayout);

        // whenever the toolbar icon is clicked the drawer opens or closes

        openOrCloseDrawer();
        // First display; it needs listView, mDrawerLayout, webView and tv_title, all found above,
        // and the arrays filled.
        setValuesOfTextViews();
        //************************initialize imgButtons************************
        setBtnNavigation(R.id.id_menu);
        setBtnNavigation(R.id.pray_next);
        setBtnNavigation(R.id.pray_back);
        //**************************************************************************************
        fab1 = findViewById(R.id.add_btn);
        about_btn = findViewById(R.id.about_btn);
        author_btn = findViewById(R.id.ghomary_btn);
        link_btn = findViewById(R.id.link_btn);
        // Animations are loaded once and reused on every toggle of the button group.
        final Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_open_anim);
        final Animation rotateBack = AnimationUtils.loadAnimation(this, R.anim.rotate_close_anim);
        final Animation Open = AnimationUtils.loadAnimation(this, R.anim.fab_open);
        final Animation Close = AnimationUtils.loadAnimation(this, R.anim.fab_close);
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding: rotate the main button, animate the three buttons in, then make them
                // visible and clickable.
                if (isMenuCollapsed) {

                    fab1.startAnimation(rotate);
                    about_btn.startAnimation(Open);
                    author_btn.startAnimation(Open);
                    link_btn.startAnimation(Open);

                    about_btn.setVisibility(View.VISIBLE);
                    author_btn.setVisibility(View.VISIBLE);
                    link_btn.setVisibility(View.VISIBLE);

                    about_btn.setClickable(true);
                    author_btn.setClickable(true);
                    link_btn.setClickable(true);
                    isMenuCollapsed = false;
                } else {

                    // Collapsing: hidden buttons are also made non-clickable so taps cannot reach
                    // them while invisible.
                    fab1.startAnimation(rotateBack);
                    about_btn.startAnimation(Close);
                    author_btn.startAnimation(Close);
                    link_btn.startAnimation(Close);

                    about_btn.setVisibility(View.INVISIBLE);
                    author_btn.setVisibility(View.INVISIBLE);
                    link_btn.setVisibility(View.INVISIBLE);

                    about_btn.setClickable(false);
                    author_btn.setClickable(false);
                    link_btn.setClickable(false);
                    isMenuCollapsed = true;
                }
            }
        });


        // Each of the three buttons opens another activity with the same slide transition.
        about_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AboutUs.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);

            }
        });

        author_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Author.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
            }
        });

        link_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Pages.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);

            }
        });
        //**************************************************************************************

        setBtnNavigation(R.id.share);
        setBtnNavigation(R.id.mesg);
        setBtnNavigation(R.id.copy);
        //************************initialize imgButtons************************
        scrollView.scrollTo(0, 0);

    }

    /**
     * Builds a request and sizes the banner to the screen width; the size must be set before
     * loadAd.
     */
    private void loadBanner() {

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }

    /**
     * Width in dp is pixels divided by density; 1080 px at density 2.625 gives 411 dp after
     * truncation, and the adaptive size is derived from that width.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Loads one interstitial and shows it as soon as it loads; the content callback only logs each
     * event.
     */
    public void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(HomeActivity.this, getString(R.string.interstitial_Ads), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        L.m("Ad Loaded");
                        interstitialAd.show(HomeActivity.this);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                L.m("Faild to show Ad");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                L.m("Ad Shown Successfully");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                L.m("Ad Dismissed / Closed");
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                L.m("Ad Impression Count");
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                L.m("Ad Clicked");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // A failed load is only logged; no retry is made.
                        L.m("Failed to Load Ad because=" + adError.getMessage());
                    }
                });

    }

    /**
     * Stores index under "counter", which onCreate reads back when the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("counter", index);

    }

    /**
     * Finds the ImageView and attaches a listener whose switch on the captured id chooses the
     * action; ids with no case do nothing on click.
     */
    private void setBtnNavigation(final int buttonId) {
        ImageView button = findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (buttonId) {
                    case R.id.id_menu:
                        // Toggles the drawer, the same as the toolbar icon.
                        checkDrawer();
                        break;
                    case R.id.pray_back:
                        // Wraps backwards. With 10 items, index 0 becomes -1 and then 9.
                        index--;
                        if (index >= 0) {
                            setValuesOfTextViews();

                        } else {
                            index = itemsOfListView.length - 1;
                            setValuesOfTextViews();
                        }
                        break;
                    case R.id.pray_next:
                        // Wraps forwards. With 10 items, index 9 becomes 10 and then 0.
                        index++;
                        if (index < itemsOfListView.length) {
                            setValuesOfTextViews();

                        } else {
                            index = 0;
                            setValuesOfTextViews();

                        }
                        break;
                    case R.id.share:
                        shareMethod();
                        break;
                    case R.id.copy:
                        // Title, the chapter's text, an app-name line and the store link, one per
                        // line.
                        String copyText =
                        itemsOfListView[index] + "\n" + itemsOfPrayBody[index]
                                + "\n" + "تطبيق " + getResources().getString(R.string.my_app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
                        // Replaces the clipboard content with the text as plain text.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", copyText);
                        clipboard.setPrimaryClip(clip);
                        // Shows a long toast through L.
                        L.m(context, "\u062a\u0645 \u0627\u0627\u0644\u0646\u0633\u062e");
                        break;

                    case R.id.mesg:

                        // Same as the copied text but without the app-name line.
                        String mailText =
                        itemsOfListView[index] + "\n" + itemsOfPrayBody[index] + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
                        Intent mail = new Intent(Intent.ACTION_SEND);
                        // The message/rfc822 type narrows chooser targets to apps that handle
                        // email.
                        mail.setType("message/rfc822");
                        // Subject is app_name and my_app_name joined by a hyphen.
                        mail.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.my_app_name));
                        mail.putExtra(Intent.EXTRA_TEXT, mailText);
                        try {
                            startActivity(Intent.createChooser(mail, "Send mail..."));
                        } catch (ActivityNotFoundException ex) {
                            L.m(context, "There are no email clients installed");
                        }
                        break;

                }
            }
        });

    }

    /**
     * Builds the text, then one explicit ACTION_SEND intent per resolved text/plain activity so
     * the chooser lists them directly; a package with several such activities appears once per
     * activity.
     */
    private void shareMethod() {
        // share to every text/plain target except Facebook
        String shareText = itemsOfListView[index] + "\n" + itemsOfPrayBody[index] + "\n" + "تطبيق " + getResources().getString(R.string.my_app_name)
                + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
        List<Intent> targetShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo resInfo : resInfos) {
            String packageName = resInfo.activityInfo.packageName;
            // This one package name is skipped.
            if (packageName.equals("com.facebook.katana"))
                continue;
            Intent tIntent = new Intent(Intent.ACTION_SEND);
            tIntent.setType("text/plain");
            tIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            tIntent.setPackage(packageName);
            targetShareIntents.add(tIntent);

        }

        // The list is empty when no app resolved or only the skipped package did; returning here
        // also keeps remove(0) from throwing.
        if (targetShareIntents.isEmpty()) {
            L.m(context, "There are no apps to share with");
            return;
        }
        // The first intent becomes the chooser's main target and the rest are offered through
        // EXTRA_INITIAL_INTENTS.
        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
        startActivity(chooserIntent);
    }

    private void setValuesOfTextViews() {
        listView.setSelection(index);
        listView.setItemChecked(index, true);
        // Reset the scroll so a new chapter starts at its top.
        scrollView.scrollTo(0, scrollView.getTop());
        webView.loadUrl("file:///android_asset/" + book + "/chapter" + index + ".html");
        tv_title.setText(itemsOfListView[index]);
        // Skipped while no image array is set.
        if (itemsOfimgs != null)
            img_page.setBackgroundResource(itemsOfimgs.getResourceId(index, 0));
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        editor.putInt(LIST_NO1, index);
        // commit writes synchronously, so the index is stored before the method returns.
        editor.commit();
    }

    /**
     * Feeds chapter titles to the drawer list; rows come from itemsOfListView and each id is its
     * position.
     */
    class MyAdapter extends BaseAdapter {

        public MyAdapter(Context context) {


        }


        @Override
        public int getCount() {
            return itemsOfListView.length;
        }


        @Override
        public Object getItem(int i) {
            return itemsOfListView[i];
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A font is created from assets on each call.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "bcompset.ttf");
            // Recycled rows are reused; a row is inflated only when the list passes none.
            if (view == null)
                view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.da_item, parent, false);
            TextView textView = view.findViewById(R.id.tv_list);
            textView.setTypeface(typeface);
            textView.setText(itemsOfListView[position]);
            return view;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

    }

    /**
     * Attaches the toolbar icon's click handler; it opens nothing itself.
     */
    private void openOrCloseDrawer() {

        toolbarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDrawer();
            }
        });


    }

    /**
     * Toggles the right-hand drawer: closes it if open, otherwise opens it.
     */
    private void checkDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            // if right side panel open then close it
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            //if right side panel close then open it
            mDrawerLayout.openDrawer(Gravity.RIGHT);

        }
    }

    @Override

    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button finishes the activity before default handling.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        setTitle(adapter.getItem(position));
        index = position;
        setValuesOfTextViews();
        mDrawerLayout.closeDrawers();

    }

    /**
     * The drawer items are Strings, so the cast to CharSequence holds for adapter items.
     */
    private void setTitle(Object item) {
        tv_title.setText((CharSequence) item);
    }


}
