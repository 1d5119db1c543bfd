/*
 * Lets the user add, delete and resize LED channels stored through the activity's DatabaseHelper,
 * and can publish a message after a delay through the hosting LoginActivity. onViewCreated binds
 * the views, loads the channel list from the repository and hands that list to a ChannelAdapter.
 * Every later change writes to the repository first, then edits the same list and calls
 * notifyDataSetChanged. Database writes run in AsyncTasks that share one loading dialog, shown in
 * onPreExecute and dismissed in onPostExecute. The host must be a LoginActivity, because the
 * fragment casts getActivity() to it.
 */
package com.galtetro.babil.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.galtetro.babil.SettingsStore;
import com.galtetro.babil.R;
import com.galtetro.babil.adapter3.ChannelAdapter;
import com.galtetro.babil.backup.DatabaseHelper;
import com.galtetro.babil.backup.Seat;
import com.galtetro.babil.login.LoginActivity;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class AddChannelFragment extends Fragment {

    @BindView(R.id.edt_channel_no)
    AppCompatEditText edtChannelNo;

    @BindView(R.id.edt_led_count)
    AppCompatEditText edtLedCount;

    @BindView(R.id.lv_data)
    ListView lvData;

    private View rootView;
    /**
     * Loaded once in onViewCreated and given to the adapter; add, delete and resize each edit it
     * after touching the repository, then notify the adapter.
     */
    private List<Seat> channels;
    private ChannelAdapter channelAdapter;
    /**
     * Taken from the hosting LoginActivity; every insert, delete and resize this fragment makes
     * goes through it.
     */
    private DatabaseHelper repository;

    /**
     * One loading dialog shared by the add, update and delayed-send tasks.
     */
    private Dialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_add_channel, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Must run before any click handler, because those handlers read repository, channels and
        // channelAdapter, which are set here.
        repository = ((LoginActivity) getActivity()).getDatabaseHelper();
        channels = repository.getChannels();

        channelAdapter = new ChannelAdapter(getActivity(), this, channels);
        lvData.setAdapter(channelAdapter);

        progressDialog = SettingsStore.createLoadingDialog(getActivity());
    }

    @OnClick(R.id.btn_add)
    public void btnAddOnClick() {
        // Empty fields and numbers too large for an int are ignored silently.
        if (edtChannelNo.getText().toString().length() > 0
                && edtLedCount.getText().toString().length() > 0) {
            try {
                int channelNo = Integer.parseInt(edtChannelNo.getText().toString());
                int ledCount = Integer.parseInt(edtLedCount.getText().toString());
                // Only a positive LED count is accepted; the channel number may be any int.
                // Example: "12" and "60" call addChannel(12, 60), while "12" and "0" do nothing.
                if (ledCount > 0) addChannel(channelNo, ledCount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void addChannel(final int channelNo, final int ledCount) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown before the background work starts; onPostExecute dismisses it after
                // doInBackground returns, even when the insert threw, because doInBackground
                // catches the exception itself.
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... lists) {
                try {
                    final Seat channel = new Seat(channelNo, ledCount);
                    // The id returned by insertChannel is stored on the seat, so a later delete or
                    // resize can address the stored row.
                    channel.setId(repository.insertChannel(channel));
                    // The list, views and toasts must be touched on the UI thread, where the
                    // adapter reads the list; getActivity() is null if the fragment was detached.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            channels.add(channel);
                            channelAdapter.notifyDataSetChanged();
                            Toasty.b(getActivity(), getString(R.string.str_warning_added),
                                    Toast.LENGTH_SHORT, true).show();
                            edtChannelNo.setText("");
                            edtLedCount.setText("");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
            }
        };

        task.execute();
    }

    @OnClick(R.id.ly_fragment_add_channel)
    public void lyHolderOnClick(View view) {
        ((LoginActivity) getActivity()).hideKeyboard(view);
    }

    @OnItemLongClick(R.id.lv_data)
    public boolean onListItemLongClick(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The row is deleted by its id before the item leaves the list, because the list
                // position is what finds that id.
                repository.deleteChannel(channels.get(position).getId());
                channels.remove(position);
                channelAdapter.notifyDataSetChanged();
                Toasty.b(getActivity(), getString(R.string.str_warning_deleted),
                        Toast.LENGTH_SHORT, true).show();
            }
        });
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setMessage(String.format(getString(R.string.str_message_channel_delete),
                String.valueOf(channels.get(position).getChannelNo())));

        AlertDialog dialog = builder.create();
        dialog.show();
        // Returning true consumes the long press, so the item click handler does not also open the
        // LED count dialog.
        return true;
    }

    /**
     * Opens a small dialog to change the channel's LED count.
     */
    @OnItemClick(R.id.lv_data)
    public void onListItemClick(final int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_led_count);
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        AppCompatButton btnCancel = dialog.findViewById(R.id.btn_cancel);
        AppCompatButton btnOk = dialog.findViewById(R.id.btn_ok);
        final AppCompatEditText display = dialog.findViewById(R.id.display);
        // The field starts with the current count, which the OK handler compares against so an
        // unchanged value skips the update.
        display.setText(String.valueOf(channels.get(position).getLedCount()));

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(display, InputMethodManager.SHOW_IMPLICIT);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };
        // After 250 ms the input method is asked to show the keyboard for the field; a
        // NullPointerException on the way, such as from a null activity, is printed and ignored.
        display.postDelayed(runnable, 250);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty and zero are rejected with a warning, an unchanged count just closes the
                // dialog, and any other value goes to a confirmation dialog. Example: with a
                // current count of 60, typing 60 closes it, while typing 80 asks to confirm 60 to
                // 80.
                if (display.getText().toString().trim().length() == 0) {
                    Toasty.c(getActivity(), getString(R.string.str_warning_led_count),
                            Toast.LENGTH_LONG, true).show();
                } else if (Integer.parseInt(display.getText().toString().trim()) == 0) {
                    Toasty.c(getActivity(), getString(R.string.str_warning_led_count),
                            Toast.LENGTH_LONG, true).show();
                } else if (channels.get(position).getLedCount() == Integer.parseInt(display.getText().toString().trim())) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The old count is read when confirm is pressed, and the new value is
                            // parsed again from the edit dialog's field, which is still referenced
                            // here.
                            updateLedCount(position, channels.get(position).getId(),
                                    channels.get(position).getLedCount(),
                                    Integer.parseInt(display.getText().toString().trim()));
                        }
                    });
                    builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    // The message is formatted with the channel number, the current count and the
                    // new count, in that order.
                    builder.setMessage(String.format(getString(R.string.str_message_led_count),
                            channels.get(position).getChannelNo(),
                            channels.get(position).getLedCount(),
                            Integer.parseInt(display.getText().toString().trim())));

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
    }

    private void updateLedCount(final int position, final long channelId,
                                final int oldCount, final int newCount) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... lists) {
                try {
                    // The repository is resized before the in-memory seat changes, so the list
                    // shows the new count only after resizeChannelLeds returned without throwing.
                    repository.resizeChannelLeds(channelId, oldCount, newCount);
                    channels.get(position).setLedCount(newCount);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            channelAdapter.notifyDataSetChanged();
                            Toasty.b(getActivity(), getString(R.string.str_warning_updated),
                                    Toast.LENGTH_SHORT, true).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
            }
        };

        task.execute();
    }

    /**
     * Shows the loading dialog, sleeps on a background thread, then publishes the message through
     * the activity.
     */
    public void sendWithDelay(final String message) {
        // The activity is kept, so the message is still sent if the screen is left meanwhile.
        final LoginActivity activity = (LoginActivity) getActivity();
        try {
            AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog.show();
                }

                @Override
                protected String doInBackground(String... strings) {
                    try {
                        // Wait at least 200 ms, longer for long messages, before publishing
                        Thread.sleep((message.length() / 2) > 200 ? message.length() / 2 : 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Publishing sits in finally, so the message is still sent when the sleep
                        // is interrupted. Example: a 1000-character message waits 500 ms, while a
                        // 300-character one waits the 200 ms floor.
                        activity.publishMessage(message);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    progressDialog.dismiss();
                }
            };
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
