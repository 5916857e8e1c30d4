/*
 * Lists the files received into one external-storage folder, picked by the file-type argument, and
 * lets the user open or delete them. onCreate reads the type, then onCreateView binds views,
 * builds the adapter, attaches item listeners and starts loadFiles. loadFiles resets filePaths,
 * shows the progress bar and walks the folder tree on an io thread through collectFiles. It
 * appends each path on the main thread and, when the walk ends or fails, hands the list to the
 * adapter and switches between the list and the empty view. The adapter, the click handler and the
 * delete dialog all index the same filePaths list, so their positions must agree.
 */
package com.pelvavik.newapp.view.activity.wififileshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.adapter.ReceivedFileAdapter;
import com.pelvavik.newapp.control.callback.OnItemClickListener;
import com.pelvavik.newapp.control.utils.FileUtils;
import com.pelvavik.newapp.control.utils.FileUtils2;
import com.pelvavik.newapp.control.utils.SdCardUtils;
import com.pelvavik.newapp.model.constants.PelvavikConstants;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WifiFileInfoFragment extends Fragment {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private Context context;
    private ReceivedFileAdapter adapter;
    /**
     * Read from the "param1" argument in onCreate; only the IMAGE and VIDEO enum names select a
     * folder in loadFiles.
     */
    private String fileType;
    private String tag = WifiFileInfoFragment.class.getSimpleName();
    /**
     * Absolute paths shown in the list. A fresh list is made on each load and is looked up by
     * position from the click and delete handlers.
     */
    private List<String> filePaths;
    /**
     * The last file tapped, set just before it is opened.
     */
    File selectedFile = null;
    /**
     * The running load's subscription, disposed in onDestroyView so results stop arriving once the
     * views are unbound.
     */
    private Disposable loadDisposable;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    View empty_view;

    /**
     * Emits every readable file under the given {@code directory}, walking sub-directories recursively.
     */
    private ObservableSource<File> collectFiles(File directory) {

        // A directory's entries are merged through flatMap, so for a tree a/{x, b/{y}} both x and
        // y are emitted, in whatever order the merge produces.
        if (directory.isDirectory()) {
            return Observable.fromArray(directory.listFiles()).flatMap(new Function<File, ObservableSource<File>>() {
                @Override
                public ObservableSource<File> apply(
                        File file) throws Exception {
                    return collectFiles(file);
                }
            });
        }
        // A non-directory becomes a one-item stream that is dropped unless it exists and is
        // readable, so a vanished or locked entry yields nothing instead of an error.
        return Observable.just(directory).filter(new Predicate<File>() {
            @Override
            public boolean test(File file)
                    throws Exception {
                return file.exists() && file.canRead();
            }
        });
    }

    /**
     * Needs recyclerView, so it must run after ButterKnife.bind. It runs before loadFiles assigns
     * filePaths, so the adapter only sees loaded paths through setFiles in updateData.
     */
    private void initAdapter() {
        adapter = new ReceivedFileAdapter(getContext(), filePaths);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void loadFiles() {
        // With no SD card nothing is loaded, and neither the progress bar nor the empty view is
        // touched.
        if (!SdCardUtils.isSdCardAvailable()) {
            return;
        }

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dir = null;
        // The folder is the external storage root plus a fixed relative path; for example, IMAGE
        // appends receivedImageDir to the root.
        if (PelvavikConstants.FileTypeConstants.IMAGE.name().equals(fileType)) {
            dir = new File(path + PelvavikConstants.DirConstants.receivedImageDir);
        } else if (PelvavikConstants.FileTypeConstants.VIDEO.name().equals(fileType)) {
            dir = new File(path + PelvavikConstants.DirConstants.receivedVideoDir);
        }

        // Each load starts from an empty list, so earlier results are replaced, not merged.
        filePaths = new ArrayList<>();
        FileUtils2.createDir(dir);
        // The subscribeOn nearest the source runs doOnSubscribe on the main thread, where
        // showProgress may touch the view. observeOn(io) moves the recursive walk off the UI
        // thread, and the last observeOn(main) delivers each path where filePaths and the views
        // are used.
        Observable.just(dir)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgress();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(new Function<File, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(File file) {
                        return collectFiles(file);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Kept so onDestroyView can cancel a walk that is still running.
                loadDisposable = disposable;
            }

            @Override
            public void onNext(File file) {
                // Runs on the main thread, so filePaths is only changed there.
                addFile(file);
            }

            @Override
            public void onError(Throwable throwable) {
                // An error ends the walk early, but the paths gathered so far are still shown.
                hideProgress();
                updateData();
            }

            @Override
            public void onComplete() {
                hideProgress();
                updateData();
            }

            private void addFile(File file) {
                filePaths.add(file.getAbsolutePath());
            }
        });
    }

    /**
     * Called only when a load ends, successfully or not. It gives the adapter the current list and
     * then picks the visible layout.
     */
    private void updateData() {
        if (filePaths != null) {
            adapter.setFiles(filePaths);
        }
        switchLayout2();
    }

    /**
     * Shows the RecyclerView when at least one path is loaded and the empty view otherwise; a null
     * list counts as empty. Also called after a delete, so removing the last file brings up the
     * empty view.
     */
    private void switchLayout2() {
        boolean hasData = false;
        if (filePaths != null && filePaths.size() > 0) {
            hasData = true;
        }
        LogUtil.debug(tag, "switchLayout()>>>>hasData：" + hasData);

        if (hasData) {
            recyclerView.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment WifiFileInfoFragment.
     */
    public static WifiFileInfoFragment newInstance(String param1) {
        WifiFileInfoFragment fragment = new WifiFileInfoFragment();
        Bundle args = new Bundle();
        // Stored under "param1", the key onCreate reads back into fileType.
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    private void setListeners() {
        // Item positions from the adapter are used directly as indexes into filePaths.
        adapter.setItemListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedFile = new File(filePaths.get(position));
                //打开文件
                FileUtils2.openFile(context, selectedFile);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                showDeleteDialog(position);
            }
        });
    }

    /**
     * Position and path are captured when the dialog opens. Confirming removes that entry, deletes
     * the file and refreshes the list, and cancel does nothing.
     */
    private void showDeleteDialog(final int position) {
        final String filePath = filePaths.get(position);
        String fileName = FileUtils.getFileName(filePath);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm_to_delete)
                .setMessage(fileName)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no scheduler, create runs its body on the click thread, so the
                        // removal, the deletion and the refresh finish in order before subscribe
                        // returns.
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) {
                                // Removal is by index, so position must still refer to filePath
                                // when the user confirms.
                                filePaths.remove(position);
                                FileUtils2.deleteFile(filePath);
                                emitter.onNext("success");
                                emitter.onComplete();
                            }
                        }).subscribe(new Consumer<String>() {
                            public void onDeleteDone(String result) {
                                // Redraws the whole list, then rechecks whether the empty view is
                                // needed.
                                adapter.notifyDataSetChanged();
                                switchLayout2();
                            }

                            @Override
                            public void accept(String s) throws Exception {
                                onDeleteDone(s);
                            }
                        });
                    }
                });
        builder.create().show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                                ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views are bound before initAdapter uses recyclerView, the listeners need
        // the adapter, and loadFiles needs both for its final update.
        context = getContext();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wifi_file_info, container, false);
        unbinder = ButterKnife.bind(this, view);

        initAdapter();
        setListeners();

        loadFiles();
        return view;
    }

    public void showProgress() {
        // The null check covers calls made after unbind has cleared the view fields.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void hideProgress() {
        // isShown is also false when an ancestor is hidden, and in that case visibility is left
        // unchanged.
        if (progressBar != null && progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so fileType is set by the time loadFiles reads it.
        if (getArguments() != null) {
            fileType = getArguments().getString("param1");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing before unbinding keeps a pending onNext or onComplete from reaching views that
        // unbind is about to clear.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        unbinder.unbind();
    }
}
