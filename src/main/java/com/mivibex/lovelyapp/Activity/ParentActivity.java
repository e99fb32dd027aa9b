/*
 * Shared base for screens that carry the app's toolbar and side navigation drawer. A subclass sets
 * its content view and then calls parentInit, which runs initToolbar first (binding views, opening
 * the DataBase and recording the current activity), then initDrawer and setDrawerList, which
 * depend on those fields. The drawer list is rebuilt on every onResume so the favourite and basket
 * counts follow the database. The options menu can show a basket icon with a count badge and a
 * close icon. Back handling closes an open drawer first and otherwise finishes with the exit
 * animation chosen by typeFinishAnimation.
 */
package com.mivibex.lovelyapp.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mivibex.lovelyapp.Adapters.DrawerAdapter;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.DrawerItem;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ParentActivity extends ActiveActivitiesTracker {
    /**
     * Menu item ids added in onCreateOptionsMenu and matched in onOptionsItemSelected; they only
     * need to differ from each other.
     */
    private static final int basketId = 1;
    private static final int closeId = 2;
    public Toolbar mActionBarToolbar;
    public ActionBarDrawerToggle mDrawerToggle;
    /**
     * Badge-bearing basket icon from the options menu; it stays null until onCreateOptionsMenu
     * runs with showCart set, which onPostResume covers by falling back to Utils.iconBasket.
     */
    public LayerDrawable iconBasket;
    public DataBase parentDb;
    private DrawerLayout dlGlobal;
    private RelativeLayout rlHeader;
    private RelativeLayout rlImage;
    private ImageView ivImage;
    private ListView lvItems;
    private Activity activity;
    private ArrayList<DrawerItem> drawerItems;
    private DrawerItem diHome;
    private DrawerItem diFilter;
    private DrawerItem diFavourite;
    private DrawerItem diSections;
    private DrawerItem diMore;
    private DrawerItem diBasket;
    private boolean showCart = false;
    private boolean showClose = false;
    /**
     * Delay in milliseconds between closing the drawer and starting the chosen screen, so the
     * close animation can play first.
     */
    private int timeClose = 300;
    private View drawer;
    /**
     * Exit animation selector read by onBackPressed: 0 none, 1 slide back, 2 slide down, 4 default
     * back plus finishAfterTransition; any other value finishes with no override.
     */
    private int typeFinishAnimation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after setContentView, because initToolbar looks up the toolbar, drawer layout and
     * drawer views, and before onPostCreate, which calls syncState on the toggle created here.
     */
    public void parentInit(boolean showCart, boolean showClose, int typeFinishAnmation) {
        // Order matters: initToolbar assigns drawer, dlGlobal, parentDb and activity, which
        // initDrawer reads, and initDrawer fills drawerItems, which setDrawerList indexes.
        initToolbar(showCart, showClose, typeFinishAnmation);
        initDrawer();
        setDrawerList();
    }

    private void initDrawer() {
        // Both text ids are the same empty string resource; opening or closing the drawer
        // invalidates the options menu so it is rebuilt.
        mDrawerToggle = new ActionBarDrawerToggle(this, dlGlobal, mActionBarToolbar, R.string.emptyString, R.string.emptyString) {
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };
        dlGlobal.setDrawerListener(mDrawerToggle);

        rlHeader = (RelativeLayout) drawer.findViewById(R.id.rlHeader);
        rlImage = (RelativeLayout) drawer.findViewById(R.id.rlImage);
        ivImage = (ImageView) drawer.findViewById(R.id.ivImage);
        lvItems = (ListView) drawer.findViewById(R.id.lvItems);
        Picasso.with(this).load(Shop.logoFile).into(ivImage);

        // Consumes clicks on the drawer header
        rlHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Color.parseColor takes the shop's color string and throws IllegalArgumentException if it
        // is not a valid color.
        lvItems.setDivider(new ColorDrawable(Color.parseColor(Shop.mainColor)));
        lvItems.setDividerHeight(0);

        // Favourite and basket entries start with counts from the database and the rest carry
        // zero; setDrawerList refreshes those two counts later.
        diHome = new DrawerItem(getString(R.string.home), getDrawable(R.drawable.bt_home), 0, false);
        diFilter = new DrawerItem(getString(R.string.filter), getDrawable(R.drawable.bt_search), 0, false);
        diFavourite = new DrawerItem(getString(R.string.favourite), getDrawable(R.drawable.bt_fav), parentDb.getAllFavoriteItems().size(), false);
        diSections = new DrawerItem(getString(R.string.sections), getDrawable(R.drawable.bt_sections), 0, false);
        diMore = new DrawerItem(getString(R.string.more), getDrawable(R.drawable.bt_information), 0, false);
        diBasket = new DrawerItem(getString(R.string.basket), getDrawable(R.drawable.top_bt_cart), parentDb.getAllItemsBasketCount(), false);

        diHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item does nothing when the current screen is already its target; otherwise
                // the drawer closes and the new screen starts after timeClose.
                if (!(activity instanceof MainActivity)) {
                    dlGlobal.closeDrawers();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(activity, MainActivity.class);
                            // Home clears the task so MainActivity becomes the only activity,
                            // while the other items stack their screen on top of the current one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // Zero animation ids switch screens without a transition.
                            activity.overridePendingTransition(0, 0);
                        }
                    }, timeClose);

                }
            }
        });

        diFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(activity instanceof FavoriteActivity)) {
                    dlGlobal.closeDrawers();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(activity, FavoriteActivity.class);
                            startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                        }
                    }, timeClose);

                }
            }
        });

        diFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(activity instanceof SearchActivity)) {
                    dlGlobal.closeDrawers();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(activity, SearchActivity.class);
                            startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                        }
                    }, timeClose);

                }
            }
        });

        diSections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(activity instanceof SectionsActivity)) {
                    dlGlobal.closeDrawers();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Fifth click from the item list reveals the "app made by" view
                            if (activity instanceof ItemListActivity) {
                                // countClickForAppMade is static on ItemListActivity, so it
                                // persists across screens; the view is shown only when the count
                                // is exactly 5, so later clicks do not repeat it.
                                ItemListActivity.countClickForAppMade++;
                                if (ItemListActivity.countClickForAppMade == 5) {
                                    ItemListActivity.appMadeBy.setVisibility(View.VISIBLE);
                                }
                            }


                            Intent intent = new Intent(activity, SectionsActivity.class);
                            startActivity(intent);

                        }
                    }, timeClose);

                }
            }
        });

        diMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!(activity instanceof AboutActivity)) {
                    dlGlobal.closeDrawers();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(activity, AboutActivity.class);
                            startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                        }
                    }, timeClose);

                }
            }
        });

        diBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!(activity instanceof BasketActivity)) {
                    dlGlobal.closeDrawers();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(activity, BasketActivity.class);
                            startActivity(intent);
                            // The basket opens with the same slide-up animation as the toolbar
                            // basket icon.
                            overridePendingTransition(R.anim.act_up, R.anim.act_hold);

                        }
                    }, timeClose);
                }
            }
        });

        // The add order fixes the indices setDrawerList uses: 0 home, 1 filter, 2 favourite, 3
        // sections, 4 basket, 5 more.
        drawerItems = new ArrayList<>();
        drawerItems.add(diHome);
        drawerItems.add(diFilter);
        drawerItems.add(diFavourite);
        drawerItems.add(diSections);
        drawerItems.add(diBasket);
        drawerItems.add(diMore);

    }

    private void initToolbar(boolean showCart, boolean showClose, int typeFinishAnmation) {
        this.showCart = showCart;
        this.showClose = showClose;
        // activity holds this instance so the anonymous click handlers can test its type and use
        // it as the Intent context.
        activity = this;
        parentDb = new DataBase(this);
        drawer = findViewById(R.id.drawer);
        typeFinishAnimation = typeFinishAnmation;
        this.mActionBarToolbar = (Toolbar) findViewById(R.id.toolbarMain);
        dlGlobal = (DrawerLayout) findViewById(R.id.dlGlobal);
        mActionBarToolbar.setTitle("");
        mActionBarToolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Shop.mainColor)));

        ImageView iv = (ImageView) mActionBarToolbar.findViewById(R.id.ivLogo);
        // marge is the logo's left margin: 24 dp converted to pixels when the basket or close icon
        // is shown, otherwise 0.
        int marge = 0;
        if (showCart) {
            marge = Utils.convertDpToPixels(24, activity);
        }

        if (showClose) {
            marge = Utils.convertDpToPixels(24, activity);
        }

        Toolbar.LayoutParams params = (Toolbar.LayoutParams) iv.getLayoutParams();
        params.setMargins(marge, 0, 0, 0);

        // The header logo is decoded from a file on disk; BitmapFactory.decodeFile returns null
        // when the file cannot be decoded, which leaves the ImageView empty.
        Bitmap headerLogo = BitmapFactory.decodeFile(Shop.headerLogoFile.getAbsolutePath());
        iv.setImageBitmap(headerLogo);
        // The toolbar becomes the support action bar, and the home button enabled here is where
        // the drawer toggle shows its indicator.
        this.setSupportActionBar(mActionBarToolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, as done just above.
        window.setStatusBarColor(Color.parseColor(Shop.mainColor));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState aligns the drawer indicator with the drawer's restored open or closed state;
        // mDrawerToggle must already exist, so parentInit has to be called in the subclass's
        // onCreate.
        mDrawerToggle.syncState();
    }

    /**
     * Marks the entry for the concrete subclass as selected, refreshes the basket and favourite
     * counts from parentDb and sets a new DrawerAdapter on the list; it runs from parentInit and
     * again on every onResume.
     */
    public void setDrawerList() {
        // Only the entry matching this activity's type is set; the other checks fall through
        // without touching selection.
        if (this instanceof MainActivity) {
            drawerItems.get(0).setSelected(true);
        }

        if (this instanceof SearchActivity) {
            drawerItems.get(1).setSelected(true);
        }

        if (this instanceof FavoriteActivity) {
            drawerItems.get(2).setSelected(true);
        }

        if (this instanceof SectionsActivity) {
            drawerItems.get(3).setSelected(true);
        }

        if (this instanceof BasketActivity) {
            drawerItems.get(4).setSelected(true);
        }

        if (this instanceof AboutActivity) {
            drawerItems.get(5).setSelected(true);
        }

        // Indices 4 and 2 are the basket and favourite entries by the add order in initDrawer.
        drawerItems.get(4).setCount(parentDb.getAllItemsBasketCount());
        drawerItems.get(2).setCount(parentDb.getAllFavoriteItems().size());

        // A new adapter on each call makes the list redraw with the updated counts and selection.
        DrawerAdapter drawerAdapter = new DrawerAdapter(drawerItems, this);
        lvItems.setAdapter(drawerAdapter);
    }






    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The basket icon drawable must be a LayerDrawable for the cast and badge drawing; the
        // badge shows the current basket count and the icon is also stored in Utils.iconBasket.
        if (showCart) {
            menu.add(Menu.NONE, basketId, Menu.NONE, "").setIcon(getDrawable(R.drawable.ic_menu_cart));
            MenuItem basket = menu.findItem(basketId);
            basket.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            iconBasket = (LayerDrawable) basket.getIcon();
            Utils.setBadgeCount(this, iconBasket, String.valueOf(parentDb.getAllItemsBasketCount()));
            Utils.iconBasket = iconBasket;

        }
        if (showClose) {

            menu.add(Menu.NONE, closeId, Menu.NONE, "").setIcon(getDrawable(R.drawable.bt_close));
            MenuItem close = menu.findItem(closeId);
            close.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case basketId:
                Intent intent = new Intent(getBaseContext(), BasketActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.act_up, R.anim.act_hold);
                break;
            case closeId:
                // Close goes through onBackPressed, so it closes an open drawer first and
                // otherwise finishes with the configured animation.
                onBackPressed();
                break;
            default:
                break;
        }
        // Returns true for every id, including ones not matched above.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the drawer so counts changed on another screen show on return.
        setDrawerList();
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Refreshes the badge count when the icon exists; before this activity's menu is built,
        // iconBasket takes the shared Utils.iconBasket instead.
        if (showCart) {
            if (iconBasket != null) {
                Utils.setBadgeCount(this, iconBasket, String.valueOf(parentDb.getAllItemsBasketCount()));
                Utils.iconBasket = iconBasket;
            } else {
                iconBasket = Utils.iconBasket;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed instead of leaving the screen.
        if (dlGlobal.isDrawerOpen(Gravity.START)) {
            dlGlobal.closeDrawers();
        } else {
            // Value 4 uses the default back handling and finishAfterTransition; every other value
            // calls finish and then at most one of the overrides below.
            if (typeFinishAnimation != 4) {
                finish();

                // overridePendingTransition right after finish sets the exit animation; 0 and 0
                // remove it.
                if (typeFinishAnimation == 0) {
                    this.overridePendingTransition(0, 0);
                }

                if (typeFinishAnimation == 1) {
                    this.overridePendingTransition(R.anim.act_out_back, R.anim.act_in_back);

                }

                if (typeFinishAnimation == 2) {
                    // Type 2 keeps the previous screen still and slides this one down, the
                    // counterpart of the basket's slide-up entry.
                    this.overridePendingTransition(0, R.anim.act_down);

                }

            } else {
                super.onBackPressed();
                finishAfterTransition();
            }
        }

    }
}
