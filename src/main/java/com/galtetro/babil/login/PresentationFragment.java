/*
 * Shows a grid of apartments that can be narrowed by a block and floor list and by type, status
 * and direction spinners, and sends light and relay commands over the host activity's MQTT link.
 * After onViewCreated loads the data and builds every filter, any filter change calls
 * applyFilters. applyFilters rebuilds filteredApartments from allApartments and then calls
 * syncApartmentStates. syncApartmentStates asks DatabaseHelper for command strings and publishes
 * them one by one on a background task. Grid taps toggle an apartment's lights, long presses open
 * a status menu, and a pulsing warning button appears while MQTT is disconnected.
 */
package com.galtetro.babil.login;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.galtetro.babil.PulseAnimationBuilder;
import com.galtetro.babil.R;
import com.galtetro.babil.SettingsStore;
import com.galtetro.babil.adapter.ApartmentAdapter;
import com.galtetro.babil.adapter.CategoryAdapter;
import com.galtetro.babil.adapter.DataSpinnerAdapter;
import com.galtetro.babil.adapter.OptionSpinnerAdapter;
import com.galtetro.babil.adapter.SelectAllSpinnerAdapter;
import com.galtetro.babil.backup.Book;
import com.galtetro.babil.backup.Category;
import com.galtetro.babil.backup.DatabaseHelper;
import com.galtetro.babil.backup.Genre;
import com.galtetro.babil.backup.Tag;
import com.galtetro.babil.model.Notification;
import com.galtetro.babil.model.Topic;
import com.galtetro.babil.model.Message.BaseMessage;
import com.galtetro.babil.model.Message.ReceivedMessage;
import com.galtetro.babil.model.Message.SentMessage;
import com.galtetro.babil.model.Message.TextMessage;
import com.galtetro.babil.type.FilterType;
import com.galtetro.babil.type.RoomStatus;
import com.galtetro.babil.widgets.fabbutton.FabMenuBuilder;
import com.galtetro.babil.widgets.fabbutton.FabSpeedDial;
import com.galtetro.babil.widgets.tooltip.QuickActionMenu;
import com.galtetro.babil.widgets.tooltip.TooltipItem;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import timber.log.Timber;

/**
 * Must be hosted by LoginActivity, because every activity call casts getActivity() to it without a
 * check.
 */
public class PresentationFragment extends Fragment {
    
    @BindView(R.id.fab_lights)
    FabSpeedDial fabLights;
    @BindView(R.id.fab_relay)
    FabSpeedDial fabRelay;
    @BindView(R.id.lv_categories)
    ListView lvCategories;
    @BindView(R.id.grd_apartments)
    GridView grdApartments;
    @BindView(R.id.spn_type)
    AppCompatSpinner spnType;
    @BindView(R.id.spn_status)
    AppCompatSpinner spnStatus;
    @BindView(R.id.spn_directions)
    AppCompatSpinner spnDirections;
    @BindView(R.id.fab_warning)
    FloatingActionButton fabWarning;

    /**
     * Taken from the host activity in onViewCreated; supplies apartments, blocks, floors and
     * types, stores status and light changes, and builds the command strings that
     * syncApartmentStates sends.
     */
    private DatabaseHelper apartmentDataSource;
    /**
     * One loading dialog shared by every send task: shown in onPreExecute and dismissed in
     * onPostExecute.
     */
    private Dialog progressDialog;
    /**
     * Latest command list built by syncApartmentStates; runPendingCommands copies this reference,
     * so a later rebuild does not alter a batch already queued.
     */
    private List<String> pendingCommands;
    private ValueAnimator pulseAnimator;
    /**
     * Position and id of the last long-pressed grid cell, written by apartmentOnLongClick and read
     * by the quick action listener; the position indexes filteredApartments, not allApartments.
     */
    private int selectedApartmentPosition = 0;
    private long selectedApartmentId;
    /**
     * Looked up afresh from each apartment info dialog in showApartmentInfo.
     */
    private ViewPager viewPager;
    private PageIndicatorView pageIndicator;
    /**
     * Local on/off state of relays 1 to 8, all starting off and flipped on each speed dial click;
     * the value sent is taken from these flags, not read back from the device.
     */
    private boolean relay1On = false;
    private boolean relay2On = false;
    private boolean relay3On = false;
    private boolean relay4On = false;
    private boolean relay5On = false;
    private boolean relay6On = false;
    private boolean relay7On = false;
    private boolean relay8On = false;

    //Categories ListView
    private List<BaseMessage> filterItems;
    /**
     * filterItems is the flat row list for the category ListView (headers plus filter rows), and
     * categoryAdapter draws it knowing how many block rows come first.
     */
    private CategoryAdapter categoryAdapter;
    /**
     * Row 0 of blockFilters and floorFilters is always the "all" entry with id -1, followed by one
     * row per block or floor in database order.
     */
    private List<SentMessage> blockFilters;
    private List<ReceivedMessage> floorFilters;
    /**
     * Ids of the block and floor rows that are currently visible; -1 is present only while every
     * real row is visible, and applyFilters treats it as "no restriction".
     */
    private List<Long> selectedBlockIds;
    private List<Long> selectedFloorIds;
    
    //Apartment Grid View
    private List<Book> allApartments;
    /**
     * allApartments holds every apartment from the database, and filteredApartments holds the
     * subset the grid shows. The click handlers index filteredApartments, so it must be the same
     * list the adapter was last given.
     */
    private List<Book> filteredApartments;
    private ApartmentAdapter apartmentAdapter;
    private List<Tag> blocks;
    private List<Genre> floors;
    /**
     * Built once in initQuickActions and reused for every long press.
     */
    private QuickActionMenu quickActionMenu;

    //Type Spinner
    private List<Category> typeItems;
    /**
     * typeItems holds "all" with id -1 followed by the database types, and selectedTypeIds holds
     * the ids of the enabled entries.
     */
    private SelectAllSpinnerAdapter typeAdapter;
    private List<Long> selectedTypeIds;

    //Status Spinner
    private List<Notification> statusItems;
    /**
     * statusItems holds one entry per RoomStatus starting with ALL, and selectedStatuses lists the
     * enabled statuses; ALL in the list means no status restriction.
     */
    private OptionSpinnerAdapter statusAdapter;
    private List<RoomStatus> selectedStatuses;

    //Direction Spinner
    private List<Topic> directionItems;
    /**
     * Directions are selected by display name, not id: selectedDirections holds names, and the
     * localized "all" string in it means no direction restriction.
     */
    private DataSpinnerAdapter directionAdapter;
    private List<String> selectedDirections;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_presentation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The data source and loading dialog must exist before the init methods below, which read
        // from the data source.
        apartmentDataSource = ((LoginActivity) getActivity()).getDatabaseHelper();
        progressDialog = SettingsStore.createLoadingDialog(getActivity());

        //Apartment grid view
        // Filtered lists copy references to the same Book objects, so a change to a Book shows in
        // both lists.
        allApartments = apartmentDataSource.getApartments();
        filteredApartments = new ArrayList<>();
        filteredApartments.addAll(allApartments);

        // Blocks and floors are loaded before initCategories, which builds its rows from them.
        blocks = apartmentDataSource.getBlocks();
        floors = apartmentDataSource.getFloors();
        apartmentAdapter = new ApartmentAdapter(getActivity(), PresentationFragment.this, filteredApartments);
        grdApartments.setAdapter(apartmentAdapter);

        // The init order sets every selected-id list to "all" before scheduleStatusRefresh, so the
        // first sync covers every apartment.
        initCategories();
        initQuickActions();
        initFabMenus();
        initStatusSpinner();
        initDirectionSpinner();
        initTypeSpinner();
        scheduleStatusRefresh();

        // Initial warning state: hidden while connected, shown otherwise; refreshWarningButton
        // repeats this check later.
        if (((LoginActivity)getActivity()).isMqttConnected()){
            fabWarning.setVisibility(View.GONE);
        } else {
            fabWarning.setVisibility(View.VISIBLE);
        }

        // An endless repeat with REVERSE makes the warning button pulse until the view is
        // destroyed. Its visibility alone decides whether the pulse can be seen.
        pulseAnimator = PulseAnimationBuilder.create()
                .setView(fabWarning)
                .setDuration(700)
                .setRepeatCount(ValueAnimator.INFINITE)
                .setRepeatMode(ValueAnimator.REVERSE)
                .start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the endless pulse started in onViewCreated so it does not keep animating a
        // destroyed view.
        pulseAnimator.cancel();
    }

    /**
     * Re-runs the connection check from onViewCreated; it has to be called again whenever the
     * connection state changes, since nothing here watches it.
     */
    public void refreshWarningButton() {
        if (((LoginActivity)getActivity()).isMqttConnected()){
            fabWarning.setVisibility(View.GONE);
        } else {
            fabWarning.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.fab_warning)
    public void fabWarningOnClick(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(R.string.str_connect, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                ((LoginActivity)getActivity()).reconnectMqtt();
                ((LoginActivity)getActivity()).showSnackbar(getString(R.string.str_mqtt_connection_try_again),
                        R.drawable.ic_refresh, R.color.color_mqtt_orange);
            }
        });

        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });

        builder.setMessage(getString(R.string.str_try_connect_again));

        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds the category rows as: block header, all-blocks row, block rows, floor header,
     * all-floors row, floor rows. With 2 blocks and 3 floors that gives 9 rows, and
     * blockFilters.size() passed to the adapter is 3.
     */
    private void initCategories(){
        //region List Items
        //Block rows
        filterItems = new ArrayList<>();
        filterItems.add(new TextMessage(getString(R.string.str_title_block)));

        blockFilters = new ArrayList<>();
        blockFilters.add(new SentMessage(-1L, getString(R.string.str_all), FilterType.BLOCK_ALL));
        for (Tag block : blocks){
            blockFilters.add(new SentMessage(block.getId(), block.getName(), FilterType.BLOCK));
        }

        filterItems.addAll(blockFilters);
        filterItems.add(new TextMessage(getString(R.string.str_title_floor)));

        //Floor rows
        floorFilters = new ArrayList<>();
        floorFilters.add(new ReceivedMessage(-1L, getString(R.string.str_all), FilterType.FLOOR_ALL));
        for (Genre floor : floors){
            floorFilters.add(new ReceivedMessage(floor.getId(), floor.getName(), FilterType.FLOOR));
        }
        filterItems.addAll(floorFilters);
        //endregion

        selectedBlockIds = new ArrayList<>();
        // Every row id, including -1, starts selected, so all apartments pass the block and floor
        // checks until the user unchecks something.
        for (int i = 0; i < blockFilters.size(); i++){
            selectedBlockIds.add(blockFilters.get(i).getId());
        }

        selectedFloorIds = new ArrayList<>();
        for (int i = 0; i < floorFilters.size(); i++){
            selectedFloorIds.add(floorFilters.get(i).getId());
        }

        categoryAdapter = new CategoryAdapter(getActivity(), PresentationFragment.this, filterItems, blockFilters.size());
        lvCategories.setAdapter(categoryAdapter);
    }

    /**
     * Item ids 1 to 4 are the keys the listener switches on to choose SALE, RESERVATION, SOLD or
     * CLOSED; each item's color comes from the settings.
     */
    private void initQuickActions () {
        TooltipItem saleItem = new TooltipItem(1, getString(R.string.str_sale), R.drawable.ic_sale, SettingsStore.getSaleColor(getActivity()));
        TooltipItem reservationItem = new TooltipItem(2, getString(R.string.str_reservation), R.drawable.ic_reservation, SettingsStore.getReservationColor(getActivity()));
        TooltipItem soldItem = new TooltipItem(3, getString(R.string.str_sold), R.drawable.ic_sold, SettingsStore.getSoldColor(getActivity()));
        TooltipItem closedItem = new TooltipItem(4, getString(R.string.str_closed), R.drawable.ic_closed, SettingsStore.getClosedColor(getActivity()));

        quickActionMenu = new QuickActionMenu(getActivity(), LinearLayout.VERTICAL);
        quickActionMenu.setBackgroundColor(R.color.color_background_quick_action);
        quickActionMenu.setTextColor(Color.WHITE);
        quickActionMenu.setIconColor(Color.WHITE);
        quickActionMenu.setDismissOnSelect(true);
        quickActionMenu.addItems(saleItem, reservationItem, soldItem, closedItem);
        quickActionMenu.setAnimation(QuickActionMenu.MenuAnimation.GROW_FROM_CENTER);
        quickActionMenu.setOnQuickActionSelectedListener(new QuickActionMenu.OnQuickActionSelectedListener() {
            @Override
            public void onQuickActionSelected(TooltipItem item) {
                // Each case stores the status in the database for the long-pressed id and sets it
                // on the Book at the long-pressed position. allApartments holds the same Book
                // objects, so the change shows there as well. An unknown id changes nothing but
                // still refreshes and syncs.
                switch (item.getId()){
                    case 1:
                        apartmentDataSource.setApartmentStatus(selectedApartmentId, RoomStatus.SALE);
                        filteredApartments.get(selectedApartmentPosition).setStatus(RoomStatus.SALE);
                        break;
                    case 2:
                        apartmentDataSource.setApartmentStatus(selectedApartmentId, RoomStatus.RESERVATION);
                        filteredApartments.get(selectedApartmentPosition).setStatus(RoomStatus.RESERVATION);
                        break;
                    case 3:
                        apartmentDataSource.setApartmentStatus(selectedApartmentId, RoomStatus.SOLD);
                        filteredApartments.get(selectedApartmentPosition).setStatus(RoomStatus.SOLD);
                        break;
                    case 4:
                        apartmentDataSource.setApartmentStatus(selectedApartmentId, RoomStatus.CLOSED);
                        filteredApartments.get(selectedApartmentPosition).setStatus(RoomStatus.CLOSED);
                        break;
                }
                // Filters are not reapplied here, so an apartment whose new status is deselected
                // stays in the grid until applyFilters next runs.
                apartmentAdapter.notifyDataSetChanged();
                syncApartmentStates();
            }
        });
    }

    private void initFabMenus(){
        //region Relay FAB Menu
        fabRelay.setOnFabItemClickListener(new FabSpeedDial.OnFabItemClickListener() {
            @Override
            public void onFabItemClick(FloatingActionButton fab, TextView label, int itemId) {
                // Item ids 1 to 8 are the relay numbers used when the menu is built below. Each
                // case flips that relay's flag and publishes the number, a comma and 1 or 0. It
                // then tints the button green for on or gray for off. For example, the first click
                // on relay 3 sends "3,1", and the next sends "3,0".
                switch (itemId){
                    case 1:
                        relay1On = !relay1On;
                        ((LoginActivity)getActivity()).publishRelayMessage("1," + String.valueOf(relay1On ? 1 : 0));
                        if (relay1On) fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_fab_mini_green)));
                        else fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_fab_mini_gray)));
                        break;
                    case 2:
                        relay2On = !relay2On;
                        ((LoginActivity)getActivity()).publishRelayMessage("2," + String.valueOf(relay2On ? 1 : 0));
                        if (relay2On) fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_fab_mini_green)));
                        else fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_fab_mini_gray)));
                        break;
                    case 3:
                        relay3On = !relay3On;
                        ((LoginActivity)getActivity()).publishRelayMessage("3," + String.valueOf(relay3On ? 1 : 0));
                        if (relay3On) fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_fab_mini_green)));
                        else fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_fab_mini_gray)));
                        break;
                    case 4:
                        relay4On = !relay4On;
                        ((LoginActivity)getActivity()).publishRelayMessage("4," + String.valueOf(relay4On ? 1 : 0));
                        if (relay4On) fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_fab_mini_green)));
                        else fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_fab_mini_gray)));
                        break;
                    case 5:
                        relay5On = !relay5On;
                        ((LoginActivity)getActivity()).publishRelayMessage("5," + String.valueOf(relay5On ? 1 : 0));
                        if (relay5On) fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_fab_mini_green)));
                        else fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_fab_mini_gray)));
                        break;
                    case 6:
                        relay6On = !relay6On;
                        ((LoginActivity)getActivity()).publishRelayMessage("6," + String.valueOf(relay6On ? 1 : 0));
                        if (relay6On) fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_fab_mini_green)));
                        else fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_fab_mini_gray)));
                        break;
                    case 7:
                        relay7On = !relay7On;
                        ((LoginActivity)getActivity()).publishRelayMessage("7," + String.valueOf(relay7On ? 1 : 0));
                        if (relay7On) fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_fab_mini_green)));
                        else fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_fab_mini_gray)));
                        break;
                    case 8:
                        relay8On = !relay8On;
                        ((LoginActivity)getActivity()).publishRelayMessage("8," + String.valueOf(relay8On ? 1 : 0));
                        if (relay8On) fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_fab_mini_green)));
                        else fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_fab_mini_gray)));
                        break;
                    // Any id outside 1 to 8 only shows a short error toast.
                    default:
                        es.dmoral.toasty.Toasty.c(getActivity(), getString(R.string.str_warning_error_occurred), Toast.LENGTH_SHORT, true).show();
                        break;
                }
            }
        });

        // Only relays enabled in the settings get an item, each using its relay number as both
        // item id and order and its configured name as label.
        FabMenuBuilder fabMenu = new FabMenuBuilder(getActivity());
        if (SettingsStore.isRelay1On(getActivity()))
            fabMenu.add(0, 1, 1, SettingsStore.getRelay1Name(getActivity())).setIcon(R.drawable.ic_number_1);
        if (SettingsStore.isRelay2On(getActivity()))
            fabMenu.add(0, 2, 2, SettingsStore.getRelay2Name(getActivity())).setIcon(R.drawable.ic_number_2);
        if (SettingsStore.isRelay3On(getActivity()))
            fabMenu.add(0, 3, 3, SettingsStore.getRelay3Name(getActivity())).setIcon(R.drawable.ic_number_3);
        if (SettingsStore.isRelay4On(getActivity()))
            fabMenu.add(0, 4, 4, SettingsStore.getRelay4Name(getActivity())).setIcon(R.drawable.ic_number_4);
        if (SettingsStore.isRelay5On(getActivity()))
            fabMenu.add(0, 5, 5, SettingsStore.getRelay5Name(getActivity())).setIcon(R.drawable.ic_number_5);
        if (SettingsStore.isRelay6On(getActivity()))
            fabMenu.add(0, 6, 6, SettingsStore.getRelay6Name(getActivity())).setIcon(R.drawable.ic_number_6);
        if (SettingsStore.isRelay7On(getActivity()))
            fabMenu.add(0, 7, 7, SettingsStore.getRelay7Name(getActivity())).setIcon(R.drawable.ic_number_7);
        if (SettingsStore.isRelay8On(getActivity()))
            fabMenu.add(0, 8, 8, SettingsStore.getRelay8Name(getActivity())).setIcon(R.drawable.ic_number_8);
        fabRelay.setMenu(fabMenu);

        // Hides the relay speed dial when no relay is enabled, so an empty menu cannot be opened.
        if (fabMenu.size() < 1) fabRelay.setVisibility(View.GONE);
        //endregion

        //region Lights FAB Menu
        fabLights.setOnFabItemClickListener(new FabSpeedDial.OnFabItemClickListener() {
            @Override
            public void onFabItemClick(FloatingActionButton fab, TextView label, int itemId) {
                // Item ids here are view resource ids rather than small numbers.
                switch (itemId){
                    // Publishes a fixed message and records the matching light status in the
                    // database, without touching the grid.
                    case R.id.fab_all_on_fixed:
                        ((LoginActivity)getActivity()).publishMessage("2,2,9");
                        apartmentDataSource.publishLightStatus("5");
                        break;
                    // Turns all lights on in the database and marks every apartment selected,
                    // including ones filtered out. The sync that follows still sends commands only
                    // for filteredApartments.
                    case R.id.fab_all_on_custom:
                        apartmentDataSource.turnOnAllLights();
                        for (Book apartment : allApartments) {
                            apartment.setSelected(true);
                        }
                        apartmentAdapter.notifyDataSetChanged();
                        syncApartmentStates();
                        break;
                    case R.id.fab_all_night_mode:
                        ((LoginActivity)getActivity()).publishMessage("9,9,1");
                        apartmentDataSource.publishLightStatus("8");
                        break;
                    // Unmarks every apartment and publishes a single message directly instead of
                    // calling syncApartmentStates.
                    case R.id.fab_all_off:
                        apartmentDataSource.turnOffAllLights();
                        for (Book apartment : allApartments) {
                            apartment.setSelected(false);
                        }
                        apartmentAdapter.notifyDataSetChanged();
                        ((LoginActivity)getActivity()).publishMessage("8");
                        apartmentDataSource.publishLightStatus("9");
                        break;
                    default:
                        es.dmoral.toasty.Toasty.c(getActivity(), getString(R.string.str_warning_error_occurred), Toast.LENGTH_SHORT, true).show();
                        break;
                }
            }
        });
        //endregion
    }

    /**
     * Entry ids -1 to 8 exist for the adapter. Selection is tracked by name, so each name must
     * equal the strings that Book.getDirectionList returns for a direction to match.
     */
    private void initDirectionSpinner(){
        directionItems = new ArrayList<>();
        directionItems.add(new Topic(-1, getString(R.string.str_all)));
        directionItems.add(new Topic(1, getString(R.string.str_direction_north)));
        directionItems.add(new Topic(2, getString(R.string.str_direction_south)));
        directionItems.add(new Topic(3, getString(R.string.str_direction_east)));
        directionItems.add(new Topic(4, getString(R.string.str_direction_west)));
        directionItems.add(new Topic(5, getString(R.string.str_direction_north_east)));
        directionItems.add(new Topic(6, getString(R.string.str_direction_north_west)));
        directionItems.add(new Topic(7, getString(R.string.str_direction_south_east)));
        directionItems.add(new Topic(8, getString(R.string.str_direction_south_west)));
        directionAdapter = new DataSpinnerAdapter(getActivity(), PresentationFragment.this, directionItems, getString(R.string.str_apartment_directions));
        spnDirections.setAdapter(directionAdapter);
        selectedDirections = new ArrayList<>();
        for (int i = 0; i < directionItems.size(); i++) {
            selectedDirections.add(directionItems.get(i).getName());
        }
    }

    /**
     * Statuses start fully selected, including ALL, so the status check passes every apartment at
     * first.
     */
    private void initStatusSpinner() {
        statusItems = new ArrayList<>();
        statusItems.add(new Notification(getString(R.string.str_all), RoomStatus.ALL));
        statusItems.add(new Notification(getString(R.string.str_sale), RoomStatus.SALE));
        statusItems.add(new Notification(getString(R.string.str_reservation), RoomStatus.RESERVATION));
        statusItems.add(new Notification(getString(R.string.str_sold), RoomStatus.SOLD));
        statusItems.add(new Notification(getString(R.string.str_closed), RoomStatus.CLOSED));

        statusAdapter = new OptionSpinnerAdapter(getActivity(), PresentationFragment.this, statusItems, getString(R.string.str_apartment_status));
        spnStatus.setAdapter(statusAdapter);
        selectedStatuses = new ArrayList<>();
        for (int i = 0; i < statusItems.size(); i++){
            selectedStatuses.add(statusItems.get(i).getStatus());
        }
    }

    /**
     * The -1 "all" entry is prepended to the database types, and every id starts selected.
     */
    private void initTypeSpinner(){
        typeItems = new ArrayList<>();
        typeItems.add(new Category(-1, getString(R.string.str_all)));
        typeItems.addAll(apartmentDataSource.getApartmentTypes());
        typeAdapter = new SelectAllSpinnerAdapter(getActivity(), PresentationFragment.this, typeItems, getString(R.string.str_apartment_types));
        spnType.setAdapter(typeAdapter);
        selectedTypeIds = new ArrayList<>();
        for (int i = 0; i < typeItems.size(); i++) {
            selectedTypeIds.add(typeItems.get(i).getId());
        }
    }

    /**
     * One-shot sync one second after the view is created, sent only if MQTT is connected by then.
     * The inner catch absorbs the exception thrown when the fragment has been detached and
     * getActivity() returns null.
     */
    private void scheduleStatusRefresh(){
        try {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(((LoginActivity)getActivity()).isMqttConnected()) {
                                    syncApartmentStates();
                                }
                            }
                        });
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * isChecked is inverted into visibility: a row is counted as selected when it is visible, so
     * isChecked == true deselects. For BLOCK and FLOOR, position indexes blockFilters or
     * floorFilters, not the adapter's combined row list.
     */
    public void toggleCategoryFilter(FilterType type, boolean isChecked, int position){
        switch (type) {
            // The "all" row sets every row, including itself, to one state. Deselecting it leaves
            // selectedBlockIds empty, so no apartment passes until a block is selected again.
            case BLOCK_ALL:
                selectedBlockIds = new ArrayList<>();
                for (int i = 0; i < blockFilters.size(); i++){
                    blockFilters.get(i).setVisible(!isChecked);
                    if (!isChecked){
                        selectedBlockIds.add(blockFilters.get(i).getId());
                    }
                }
                break;
            case BLOCK:
                selectedBlockIds = new ArrayList<>();
                int passedFilters = 0;
                blockFilters.get(position).setVisible(!isChecked);
                // Counts visible real rows from index 1. When all of them are visible the "all"
                // row is turned back on and -1 is added. For example, with 3 blocks and block 2
                // unchecked, the count is 2, not 3, so the ids become [1, 3] without -1.
                for (int i = 1; i < blockFilters.size(); i++){
                    if (blockFilters.get(i).isVisible()) {
                        passedFilters++;
                        selectedBlockIds.add(blockFilters.get(i).getId());
                    }
                }
                if (passedFilters == blockFilters.size() - 1){
                    blockFilters.get(0).setVisible(true);
                    selectedBlockIds.add(-1L);
                } else {
                    blockFilters.get(0).setVisible(false);
                    // -1L boxes to Long, so this removes by value rather than by index.
                    selectedBlockIds.remove(-1L);
                }
                break;
            case FLOOR_ALL:
                selectedFloorIds = new ArrayList<>();
                for (int i = 0; i < floorFilters.size(); i++){
                    floorFilters.get(i).setVisible(!isChecked);
                    if (!isChecked){
                        selectedFloorIds.add(floorFilters.get(i).getId());
                    }
                }
                break;
            case FLOOR:
                selectedFloorIds = new ArrayList<>();
                int passedFilters1 = 0;
                floorFilters.get(position).setVisible(!isChecked);
                for (int i = 1; i < floorFilters.size(); i++){
                    if (floorFilters.get(i).isVisible()) {
                        passedFilters1++;
                        selectedFloorIds.add(floorFilters.get(i).getId());
                    }
                }
                if (passedFilters1 == floorFilters.size() - 1){
                    floorFilters.get(0).setVisible(true);
                    selectedFloorIds.add(-1L);
                } else {
                    floorFilters.get(0).setVisible(false);
                    selectedFloorIds.remove(-1L);
                }
                break;
        }


        // Every branch rebuilds its id list from scratch before filtering, so no stale ids carry
        // over from earlier toggles.
        applyFilters();
    }

    /**
     * Builds a new filteredApartments and hands it to the adapter, so any list reference held from
     * before now points to the old, stale list.
     */
    public void applyFilters(){
        filteredApartments = new ArrayList<>();
        int allApartmentsSize = allApartments.size();
        for (int i = 0; i < allApartmentsSize; i++){
            // Shortcut: when every selection holds its "all" marker, all apartments are copied on
            // the first pass and the loop stops. With no apartments the loop never runs and the
            // grid is empty.
            if (selectedBlockIds.contains(-1L) && selectedFloorIds.contains(-1L)
                    && selectedStatuses.contains(RoomStatus.ALL) && selectedTypeIds.contains(-1L)
                    && selectedDirections.contains(getString(R.string.str_all))){
                filteredApartments.addAll(allApartments);
                break;
            }
            // The type spinner lists apartment types, so its ids are matched against the apartment
            // type id. These must stay in step with the ids put into the selected lists.
            if (selectedBlockIds.contains(allApartments.get(i).getBlockId())
                    && selectedFloorIds.contains(allApartments.get(i).getFloorId())
                    && selectedStatuses.contains(allApartments.get(i).getStatus())
                    && selectedTypeIds.contains(allApartments.get(i).getApartmentTypeId())) {
                // The direction check passes when "all" is selected; otherwise the apartment needs
                // at least one direction name in common with the selection, such as [North, East]
                // against [North].
                if (selectedDirections.contains(getString(R.string.str_all))){
                    filteredApartments.add(allApartments.get(i));
                } else if (!Collections.disjoint(selectedDirections, allApartments.get(i).getDirectionList())) {
                    filteredApartments.add(allApartments.get(i));
                }
            }
        }
        apartmentAdapter.setApartments(filteredApartments);
        syncApartmentStates();
    }

    /**
     * Rebuilds the type ids from entries whose isEnabled is true; -1 is present only when the
     * "all" entry itself is enabled. The count is logged before filtering.
     */
    public void updateTypeFilter(){
        selectedTypeIds = new ArrayList<>();
        for (int i = 0; i < typeItems.size(); i++) {
            if (typeItems.get(i).isEnabled()){
                selectedTypeIds.add(typeItems.get(i).getId());
            }
        }
        Timber.tag("size->types").d(String.valueOf(selectedTypeIds.size()));
        applyFilters();
    }

    /**
     * Same rebuild for statuses: ALL stays in the list only while its own entry is enabled.
     */
    public void updateStatusFilter(){
        selectedStatuses = new ArrayList<>();
        for (int i = 0; i < statusItems.size(); i++){
            if (statusItems.get(i).isEnabled()) {
                selectedStatuses.add(statusItems.get(i).getStatus());
            }
        }
        applyFilters();
    }

    /**
     * Same rebuild for directions by name; if every entry is disabled, no apartment passes the
     * direction check.
     */
    public void updateDirectionFilter(){
        selectedDirections = new ArrayList<>();
        for (int i = 0; i < directionItems.size(); i++) {
            if (directionItems.get(i).isEnabled()){
                selectedDirections.add(directionItems.get(i).getName());
            }
        }
        applyFilters();
    }

    @OnItemLongClick(R.id.grd_apartments)
    public boolean apartmentOnLongClick(View v, int position, long id){
        selectedApartmentId = id;
        selectedApartmentPosition = position;
        quickActionMenu.show(v);
        return true;
    }

    /**
     * position indexes filteredApartments, so it must come from the grid's current list. The
     * dialog is built fresh on every call.
     */
    public void showApartmentInfo(final int position){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_apartment_info);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AppCompatTextView txtTitle = dialog.findViewById(R.id.txt_title);
        viewPager = dialog.findViewById(R.id.viewPager);
        pageIndicator = dialog.findViewById(R.id.pageIndicatorView);
        LinearLayout lyImages = dialog.findViewById(R.id.ly_images);
        AppCompatTextView txtBlock = dialog.findViewById(R.id.txt_block);
        AppCompatTextView txtFloor = dialog.findViewById(R.id.txt_floor);
        AppCompatTextView txtApartmentType = dialog.findViewById(R.id.txt_apartment_type);
        AppCompatTextView txtType = dialog.findViewById(R.id.txt_type);
        AppCompatTextView txtSquare = dialog.findViewById(R.id.txt_square);
        AppCompatTextView txtDirections = dialog.findViewById(R.id.txt_directions);

        txtTitle.setText(filteredApartments.get(position).getName());
        txtBlock.setText(filteredApartments.get(position).getBlockName());
        txtFloor.setText(filteredApartments.get(position).getFloorName());
        txtApartmentType.setText(filteredApartments.get(position).getApartmentTypeName());
        txtType.setText(filteredApartments.get(position).getTypeName());
        txtSquare.setText(filteredApartments.get(position).getSquareMeter());

        String directions = filteredApartments.get(position).getDirections();
        // Shows the directions text without its first two characters; strings of length 2 or less
        // show as empty. For example, a 9-character string shows its last 7 characters.
        txtDirections.setText(directions.length() > 2 ? directions.substring(2, directions.length()) : "");

        dialog.show();
    }

    @OnItemClick(R.id.grd_apartments)
    public void apartmentOnClick(long id, int position){
        apartmentDataSource.setApartmentLightsOn(id, !filteredApartments.get(position).isSelected());
        filteredApartments.get(position).setSelected(!filteredApartments.get(position).isSelected());
        apartmentAdapter.notifyDataSetChanged();
        syncApartmentStates();
    }

    /**
     * Commands are built only for filteredApartments, so apartments hidden by the filters get no
     * update from this call.
     */
    private void syncApartmentStates(){
        pendingCommands = apartmentDataSource.buildPublishMessages(PresentationFragment.this, filteredApartments);
        runPendingCommands();
    }

    /**
     * Each call starts a new AsyncTask, and execute() queues it on AsyncTask's serial executor, so
     * overlapping syncs send their batches one after another.
     */
    private void runPendingCommands() {
        // The task keeps the list and the activity it was started with, so a later
        // syncApartmentStates call or leaving the screen does not change what it sends.
        final List<String> commands = pendingCommands;
        final LoginActivity activity = (LoginActivity) getActivity();
        try {
            new AsyncTask<String, Void, String>(){
                @Override
                protected String doInBackground(String... params){
                    // Waits before each command for half its length in ms, with a 200 ms minimum:
                    // a 600-character command waits 300 ms and a 100-character one waits 200 ms.
                    // Publishing sits in finally, so an interrupted sleep still sends that
                    // command.
                    for (int i = 0; i < commands.size(); i++){
                        try{
                            // Pause before each command: half its length in ms, at least 200 ms
                            Thread.sleep(commands.get(i).length()/2 > 200 ? commands.get(i).length()/2 : 200);
                        } catch (Exception e){
                            e.printStackTrace();
                        } finally {
                            activity.publishMessage(commands.get(i));
                        }
                    }
                    return null;
                }

                @Override
                protected void onPreExecute(){
                    super.onPreExecute();
                    // Runs on the main thread before the batch starts. onPostExecute dismisses the
                    // same shared dialog, so the end of one batch closes it even while a later
                    // batch is still queued.
                    progressDialog.show();
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    progressDialog.dismiss();
                }
            }.execute();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
