/*
 * Pairs a block spinner with an apartment grid, and a channel spinner with an LED grid, all filled
 * from DatabaseHelper. Changing either spinner reloads only its own grid, while loadData reloads
 * both spinners and both grids. Tapping an apartment makes it the only selected one. LED selection
 * is kept on the Led objects, and LedAssignAdapter is given this fragment along with the list.
 * assignLeds stores the channel's LEDs against the selected apartment and reloads both grids.
 * sendLedAssignment turns the same selection into a message published through LoginActivity.
 */
package com.galtetro.babil.channel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.galtetro.babil.R;
import com.galtetro.babil.adapter3.ApartmentAssignAdapter;
import com.galtetro.babil.adapter3.ChannelSpinnerAdapter;
import com.galtetro.babil.adapter3.ItemSpinnerAdapter;
import com.galtetro.babil.adapter3.LedAssignAdapter;
import com.galtetro.babil.backup.Book;
import com.galtetro.babil.backup.DatabaseHelper;
import com.galtetro.babil.backup.Led;
import com.galtetro.babil.backup.Seat;
import com.galtetro.babil.backup.Tag;
import com.galtetro.babil.login.LoginActivity;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * Assigns LEDs of a channel to an apartment of a block: one apartment and any free LEDs are
 * selected, the selection is previewed on the model and then stored.
 */
public class MatchChannelFragment extends Fragment {

    private AppCompatSpinner spnBlocks, spnChannels;
    private DatabaseHelper dataStore;
    /**
     * These four lists are replaced, not mutated, on each load; spinner and grid positions index
     * into the current ones.
     */
    private List<Tag> blocks = new ArrayList<>();
    private List<Seat> channels = new ArrayList<>();
    private List<Book> apartments = new ArrayList<>();
    private List<Led> leds = new ArrayList<>();
    private ApartmentAssignAdapter apartmentAdapter;
    private LedAssignAdapter ledAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_channel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataStore = ((LoginActivity) getActivity()).getDatabaseHelper();

        spnBlocks = view.findViewById(R.id.spn_blocks);
        spnChannels = view.findViewById(R.id.spn_channels);
        GridView grdApartments = view.findViewById(R.id.grd_apartments);
        GridView grdLeds = view.findViewById(R.id.grd_leds);

        // Each adapter is created once here, and later loads pass new lists through its setters
        // instead of replacing it. The assigned-id list starts empty until loadApartments sets it.
        apartmentAdapter = new ApartmentAssignAdapter(getActivity(), apartments, new ArrayList<Long>());
        grdApartments.setAdapter(apartmentAdapter);
        ledAdapter = new LedAssignAdapter(getActivity(), this, leds);
        grdLeds.setAdapter(ledAdapter);

        spnBlocks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                loadApartments();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spnChannels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                loadLeds();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only one apartment is selected at a time.
        grdApartments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // Clears every other selection, so at most one apartment is selected, whichever
                // was tapped before.
                for (int i = 0; i < apartments.size(); i++)
                    apartments.get(i).setSelected(i == position);
                apartmentAdapter.setApartments(apartments);
            }
        });

        view.findViewById(R.id.btn_assign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assignLeds();
            }
        });

        loadData();
    }

    /**
     * Reloads blocks and channels with their apartments and LEDs. The model is dark before the
     * first preview.
     */
    public void loadData() {
        if (getView() == null) return;
        ((LoginActivity) getActivity()).setLedsPending(true);
        blocks = dataStore.getBlocks();
        // Both spinner adapters are set before loadApartments and loadLeds run, because those read
        // the selected positions and the new blocks and channels lists.
        spnBlocks.setAdapter(new ItemSpinnerAdapter(getActivity(), blocks));
        channels = dataStore.getChannels();
        spnChannels.setAdapter(new ChannelSpinnerAdapter(getActivity(), channels));
        loadApartments();
        loadLeds();
    }

    private void loadApartments() {
        int position = spnBlocks.getSelectedItemPosition();
        // A spinner reports -1 when nothing is selected, and a stale position can exceed the new
        // list. Either case gives an empty apartment list instead of an index error.
        apartments = position < 0 || position >= blocks.size()
                ? new ArrayList<Book>() : dataStore.getApartmentsByBlock(blocks.get(position).getId());
        // Refreshes the adapter's id list from getApartmentIds on every load, so it never keeps
        // the set from an earlier load.
        apartmentAdapter.setAssignedIds(dataStore.getApartmentIds());
        apartmentAdapter.setApartments(apartments);
    }

    private void loadLeds() {
        Seat channel = getSelectedChannel();
        // With no channel selected, the LED grid is emptied.
        leds = channel == null ? new ArrayList<Led>() : dataStore.getLedsByChannel(channel.getId());
        ledAdapter.setLeds(leds);
    }

    private Seat getSelectedChannel() {
        int position = spnChannels.getSelectedItemPosition();
        return position < 0 || position >= channels.size() ? null : channels.get(position);
    }

    /**
     * Lights the channel's selected LEDs ("5") and turns the rest off ("9") on the model.
     */
    public void sendLedAssignment() {
        Seat channel = getSelectedChannel();
        if (channel == null) return;
        // The message is "4,", the channel number and a comma, then one character per LED in list
        // order. For channel 3 with four LEDs, where the second and third are selected, it reads
        // "4,3,9559".
        StringBuilder message = new StringBuilder("4," + channel.getChannelNo() + ",");
        for (Led led : leds)
            message.append(led.isSelected() ? "5" : "9");
        ((LoginActivity) getActivity()).publishMessage(message.toString());
    }

    private void assignLeds() {
        Book apartment = null;
        // If several apartments were selected, the last one in the list wins; the grid click keeps
        // the selection to one.
        for (Book item : apartments)
            if (item.isSelected()) apartment = item;
        boolean ledSelected = false;
        // Becomes true once any LED of the current channel is selected.
        for (Led led : leds)
            ledSelected |= led.isSelected();

        if (apartment == null || !ledSelected) {
            Toasty.c(getActivity(), getString(R.string.str_warning_led_assignment), Toast.LENGTH_SHORT, true).show();
            return;
        }
        // The whole LED list goes to the store, with each Led carrying its own selection flag.
        dataStore.assignLedsToApartment(leds, apartment.getId());
        Toasty.b(getActivity(), getString(R.string.str_warning_added), Toast.LENGTH_SHORT, true).show();
        // Reloading replaces both lists from the store, so the grids show the new assignment.
        loadApartments();
        loadLeds();
    }

}
