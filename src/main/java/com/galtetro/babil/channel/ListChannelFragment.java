/*
 * Lists every apartment with its channels from DatabaseHelper.getApartmentDetails and lets the
 * user detach LEDs from them. A tap runs showLeds, which flattens the apartment's channels into a
 * ticked multi-choice dialog and passes a map of LED id to apartment id to unlinkUnusedLeds. A
 * long press asks for confirmation and calls unlinkApartmentLeds. After either write, loadChannels
 * reads the list again, so the apartments field and the adapter hold the same list and row
 * positions index into both.
 */
package com.galtetro.babil.channel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galtetro.babil.R;
import com.galtetro.babil.adapter3.BlockApartmentAdapter;
import com.galtetro.babil.backup.DatabaseHelper;
import com.galtetro.babil.backup.Order;
import com.galtetro.babil.backup.Order.OrderItem;
import com.galtetro.babil.login.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lists every apartment with its channels and LEDs. A tap lets LEDs be detached one by one, a
 * long press detaches all of them.
 */
public class ListChannelFragment extends Fragment {

    private ListView lvApartments;
    private DatabaseHelper dataStore;
    /**
     * Replaced on each loadChannels. It is the same list handed to the adapter, which is why a row
     * position can index into it.
     */
    private List<Order> apartments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_channel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be LoginActivity, which supplies the shared DatabaseHelper; any other host
        // fails on this cast.
        dataStore = ((LoginActivity) getActivity()).getDatabaseHelper();
        lvApartments = view.findViewById(R.id.lv_apartments);

        lvApartments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                showLeds(apartments.get(position).getId());
            }
        });
        lvApartments.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View item, final int position, long id) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(String.format(getString(R.string.str_message_unlink_leds), apartments.get(position).getApartmentName()))
                        .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dataStore.unlinkApartmentLeds(apartments.get(position).getId());
                                loadChannels();
                            }
                        })
                        .setNegativeButton(R.string.str_cancel, null)
                        .create().show();
                // Returning true consumes the long press, so the tap handler does not also open
                // the LED dialog.
                return true;
            }
        });

        loadChannels();
    }

    public void loadChannels() {
        // Because this method is public, it may be called when the fragment has no view. It then
        // returns, since the list view and store are only set in onViewCreated.
        if (getView() == null) return;
        apartments = dataStore.getApartmentDetails();
        lvApartments.setAdapter(new BlockApartmentAdapter(getActivity(), apartments));
    }

    /**
     * Shows the apartment's LEDs as ticked boxes; the unticked ones are detached on confirm.
     */
    private void showLeds(final long apartmentId) {
        Order apartment = dataStore.getApartmentDetail(apartmentId);
        final List<Long> ledIds = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // Flattens all channels into parallel lists, so index i in ledIds, labels and later
        // checked refers to the same LED. A channel 2 holding LED numbers 7 and 8 adds the labels
        // "2 : 7" and "2 : 8".
        for (OrderItem channel : apartment.getChannels()) {
            for (int i = 0; i < channel.getLedIds().size(); i++) {
                ledIds.add(channel.getLedIds().get(i));
                labels.add(channel.getChannelNo() + " : " + channel.getLedNumbers().get(i));
            }
        }
        final boolean[] checked = new boolean[ledIds.size()];
        // Every box starts ticked, since each listed LED is currently attached to this apartment.
        Arrays.fill(checked, true);

        new AlertDialog.Builder(getActivity())
                .setTitle(apartment.getApartmentName())
                .setMultiChoiceItems(labels.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Keeps the array in step with the boxes, because the confirm handler
                        // reads this array rather than the dialog.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A value of 0 detaches that LED; the others keep their apartment.
                        LinkedHashMap<Long, Long> ledMap = new LinkedHashMap<>();
                        // With ledIds [11, 12] and only the second box unticked, the map is {11:
                        // apartmentId, 12: 0}. LinkedHashMap keeps the dialog's order.
                        for (int i = 0; i < ledIds.size(); i++)
                            ledMap.put(ledIds.get(i), checked[i] ? apartmentId : 0L);
                        dataStore.unlinkUnusedLeds(apartmentId, ledMap);
                        // Reloads so the list shows the apartment's remaining LEDs.
                        loadChannels();
                    }
                })
                .setNegativeButton(R.string.str_cancel, null)
                .create().show();
    }

}
