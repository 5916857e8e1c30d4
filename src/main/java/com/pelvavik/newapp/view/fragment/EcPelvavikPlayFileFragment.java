/*
 * Shows media folders and their files, read from an XML list stored on the device, in two linked
 * lists, and sends a start or stop command when the user taps a file. init calls initData2. If the
 * cached XML at destFileName exists, initData2 parses it; if not and the network is up, it calls
 * getPelvavikFile2, whose success callback parses the fetched file. The parse runs in loadAudioXml
 * or loadVideoXml, chosen by reqFolderType, on a background thread. It builds a folder list and a
 * map from folder name to files, which setDatas installs on the main thread. The setters for
 * destFileName, reqFolderType and account must run before init, because initData2 and the
 * callbacks read those fields.
 */
package com.pelvavik.newapp.view.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.adapter.AudioFolderAdapter;
import com.pelvavik.newapp.control.adapter.LocalAudioAdapter;
import com.pelvavik.newapp.control.base.PelvavikApplication;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.MediaFileModel;
import com.pelvavik.newapp.control.utils.AgoraOnlineUtil;
import com.pelvavik.newapp.control.utils.FileUtils;
import com.pelvavik.newapp.control.utils.FileUtils2;
import com.pelvavik.newapp.control.utils.NetworkUtils;
import com.pelvavik.newapp.control.utils.ThreadHelper;
import com.pelvavik.newapp.model.entity.EcAudioFolderBean;
import com.pelvavik.newapp.model.entity.EcLocalAudioBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/*
* 音频/视频播放界面
* */
public class EcPelvavikPlayFileFragment extends BaseFragment {

    /**
     * Views bound by id from the layout that getLayoutId returns. lvFolder is the folder pane, and
     * lvFileList shows the files of the selected folder.
     */
    @BindView(R.id.lv_file_list)
    ListView lvFileList;
    @BindView(R.id.lv_folder)
    ListView lvFolder;
    @BindView(R.id.rl_frg)
    RelativeLayout rlFrg;
    @BindView(R.id.iv_frg)
    ImageView ivFrg;
    /**
     * rlNodata and the text view below it form the empty-state area, which showNoData and setDatas
     * toggle.
     */
    @BindView(R.id.rl_nodata)
    RelativeLayout rlNodata;
    @BindView(R.id.tv_frg_ec_play_file_addition)
    TextView tvFrgEcPlayFileAddition;
    /**
     * Container toggled by setFolderLayoutVisible. The first successful setDatas shows it;
     * initData2 hides it when there is no cache and no network.
     */
    @BindView(R.id.ll_frg_ec_play_file)
    LinearLayout llFrgEcPlayFile;


    private static String TAG = "EcPelvavikPlayFileFragment";
    /**
     * Folder list from the last setDatas call that had at least one folder. It stays null until
     * then, and the folder click handler indexes into it.
     */
    private List<EcAudioFolderBean> folders;
    private LinkedList<EcAudioFolderBean> folderList = new LinkedList<>();

    /**
     * Folder name to files, replaced whole by setDatas. If two folders share a name, the later put
     * wins, so both rows show that last folder's files.
     */
    private HashMap<String, LinkedList<EcLocalAudioBean>> filesByFolder = new HashMap<>();
    private AudioFolderAdapter folderAdapter;
    private LocalAudioAdapter fileAdapter;
    /**
     * Static, so one value is shared by every instance of this fragment and outlives the view.
     * resetFileStatus uses it to clear the previous file's selected flag.
     */
    private static EcLocalAudioBean currentPlayingFile;
    private static int currentPlayingPosition;
    /**
     * Name of the XML file under FileUtils.getFilesDirPath(); it is also passed to fetchMediaUrl
     * as the target name.
     */
    private String destFileName;
    /**
     * Either "AUDIO_XML" or "VIDEO_XML" picks the parser in initData2 and getPelvavikFile2. Any
     * other value leads to no parse at all.
     */
    private String reqFolderType;
    /**
     * Files of the selected folder, which the file tap handler walks. It is null when the map has
     * no entry for the folder name.
     */
    private LinkedList<EcLocalAudioBean> currentFiles = null;
    private String account = "";
    /**
     * needDownload and parseTaskCount together allow one remote refresh after the cached XML is
     * parsed. initData2 zeroes the count, each parse adds one, and only a parse that then sees
     * exactly 1 calls getPelvavikFile2. The parse of the downloaded file raises the count to 2, so it
     * does not fetch again.
     */
    private AtomicBoolean needDownload = new AtomicBoolean(false);
    private AtomicInteger parseTaskCount = new AtomicInteger(0);
    /**
     * Digest of the cached file last handed to a parser. A failed parse sets it back to null, so
     * the next initData2 parses the file again.
     */
    private String fileMd5;

    public EcPelvavikPlayFileFragment() {
        Log.e(TAG, "tag_remote_control_paly_file----EcPelvavikPlayFileFragment()>>");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ec_pelvavik_paly_file;
    }

    /**
     * Loads data before listeners are attached; both touch the bound views, which must already
     * exist.
     */
    @Override
    public void init() {

        initData2();
        setListeners();
    }

    private void setListeners() {
        // The header toggles the folder pane and swaps the arrow drawable to match: right when
        // hidden, left when shown.
        rlFrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lvFolder.getVisibility() == View.VISIBLE) {
                    lvFolder.setVisibility(View.GONE);
                    ivFrg.setBackgroundResource(R.drawable.selector_iv_arrow_right);
                } else {
                    lvFolder.setVisibility(View.VISIBLE);
                    ivFrg.setBackgroundResource(R.drawable.selector_iv_arrow_left);
                    ivFrg.invalidate();
                }
            }
        });
        // Selecting a folder marks it alone as selected and shows its files in lvFileList.
        lvFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "position = " + position);

                // Exactly the tapped row ends up selected. When position is past the end, the loop
                // clears every flag.
                for (int i = 0; i < folders.size(); i++) {
                    if (i == position) {
                        folders.get(i).selected = true;
                    } else {
                        folders.get(i).selected = false;
                    }
                }

                folderAdapter.notifyDataSetChanged();

                // A position beyond the list, such as 3 when folders holds 3 entries, does not
                // index. It reloads through initData2 instead, which returns early if the cached
                // file's digest has not changed.
                if (position >= folders.size()) {
                    Log.e(TAG, "position >= mFolders.size()");
                    initData2();
                    return;
                }
                // Lookup is by name, so folders with the same name show the same list.
                LinkedList<EcLocalAudioBean> filesList = filesByFolder.get(folders.get(position).name);
                currentFiles = filesList;
                // The file adapter is created on first use; after that only its data is swapped.
                if (fileAdapter == null) {
                    fileAdapter = new LocalAudioAdapter(getActivity(), filesList, R.layout.item_ec_pelvavik_play_file);

                    lvFileList.setAdapter(fileAdapter);
                } else {
                    fileAdapter.setData(currentFiles);
                }
                // A null list leaves visibility as it was. An empty list hides the file list and
                // shows text_no_data.
                if (currentFiles != null) {
                    if (currentFiles.size() <= 0) {
                        setFileListVisible(false);
                        showNoData(true, getString(R.string.text_no_data));
                    } else {
                        setFileListVisible(true);
                        showNoData(false, "");
                    }
                }

            }
        });

        lvFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The command is built only in onSuccess of startAgoraByType with type 4.
                // onFailure is empty, so the tap then has no effect.
                AgoraOnlineUtil.startAgoraByType(getActivity(), 4,
                        new AgoraOnlineUtil.Callback2() {
                            @Override
                            public void onSuccess() {

                                Log.e("---isOnline-----", "isOnline");
                                // The item is read from the adapter by the tapped position when
                                // the callback runs, then compared against each entry of
                                // currentFiles.
                                EcLocalAudioBean item = (EcLocalAudioBean) fileAdapter.getItem(position);
                                // Entries equal to the item are toggled and reported; every other
                                // entry is deselected, so this list shows at most one playing
                                // file.
                                for (EcLocalAudioBean f : currentFiles) {
                                    if (f.equals(item)) {

                                        try {
                                            String account = EcPelvavikPlayFileFragment.this.account;
                                            String localPath = item.getPath();
                                            Log.e(TAG, "dev localPath = " + localPath + " account:" + account);

                                            JSONObject json = new JSONObject();
                                            json.put("filePath", localPath);
                                            // Status comes from the state before the toggle. The
                                            // first tap on an unselected file sends "start" and
                                            // marks it selected; a second tap sends "stop" and
                                            // clears it.
                                            json.put("status", f.isSelected() ? "stop" : "start");
                                            {
                                                //音频、视频
                                                String playType = reqFolderType.equals("AUDIO_XML") ? "AUDIO" : "VIDEO";
                                                // Any reqFolderType other than "AUDIO_XML",
                                                // including "VIDEO_XML", sends "VIDEO". If
                                                // reqFolderType is null, equals throws, the catch
                                                // below logs it, and no message goes out for that
                                                // entry.
                                                json.put("type", playType);
                                            }

                                            // The toggle runs after the status is put into the
                                            // JSON, so the message reflects the state the user
                                            // saw.
                                            f.setSelected(!f.isSelected());

                                            // The JSON holds filePath, status and type. It goes to
                                            // account with id "message_id_play_music" through the
                                            // signal client of PelvavikApplication.
                                            Log.e(TAG, "dev json = " + json);
                                            ((PelvavikApplication) getActivity().getApplication()).getSignalClient()
                                                    .messageInstantSend(account, 0,
                                                            json.toString(), "message_id_play_music");

                                            // When the tapped file differs from the last one,
                                            // resetFileStatus clears the old file first. That
                                            // matters when the old file sits in another folder's
                                            // list, which the loop above does not reach.
                                            if (!f.equals(currentPlayingFile)) {
                                                resetFileStatus();
                                                currentPlayingFile = f;
                                            }
                                            currentPlayingPosition = position;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e("--e---", e.toString() + "");
                                        }
                                    } else {
                                        f.setSelected(false);
                                    }
                                }
                                // One refresh after the loop shows all selected-flag changes
                                // together.
                                fileAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure() {

                            }
                        });


            }
        });
    }

    /**
     * Clears only the last tapped file's flag, and only if it is still selected; a null field is
     * skipped.
     */
    private void resetFileStatus() {
        Log.e(TAG, "resetFileStatus ");
        if (currentPlayingFile != null
                && currentPlayingFile.isSelected()) {
            currentPlayingFile.setSelected(false);
        }
    }

    private synchronized void loadVideoXml(final File file) {
        parseTaskCount.getAndAdd(1);

        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Both collections stay null unless a <video> start tag appears; setDatas then
                // gets null and shows the empty state.
                LinkedList<EcAudioFolderBean> list = null;
                HashMap<String, LinkedList<EcLocalAudioBean>> hashMapForParse = null;
                FileInputStream is = null;
                try {//videos
                    XmlPullParser pullParser = Xml.newPullParser();
                    if (FileUtils2.exists(file)) {
                        is = new FileInputStream(file);
                        pullParser.setInput(is, "utf-8");
                        int type = pullParser.getEventType();

                        EcAudioFolderBean folderBean = null;
                        EcLocalAudioBean audioBean = null;
                        LinkedList<EcLocalAudioBean> currentFileList = null;

                        while (type != XmlPullParser.END_DOCUMENT) {
                            switch (type) {
                                case XmlPullParser.START_TAG:
                                    // A second <video> start tag replaces both collections, so
                                    // only folders after the last root tag survive.
                                    if ("video".equals(pullParser.getName())) {
                                        list = new LinkedList<>();
                                        hashMapForParse = new HashMap<>();

                                    } else if ("folder".equals(pullParser.getName())) {

                                        // Each folder start opens a new file list. The folder is
                                        // stored only at its end tag, together with that list.
                                        String attributeValue = pullParser.getAttributeValue(null, "folderName");
                                        folderBean = new EcAudioFolderBean(attributeValue, false);
                                        currentFileList = new LinkedList<>();


                                    } else if ("file".equals(pullParser.getName())) {
                                        Log.e(TAG, "tag_remote_control_paly_file----->"
                                                + "parser.getName():" + pullParser.getName() + " \n "
                                                + "getPath:" + pullParser.getAttributeValue(null, "filePath")
                                        );

                                        // The file bean is made at the start tag from filePath,
                                        // with its name taken by FileUtils.getFileName, and
                                        // appended at the end tag.
                                        String attributeValue = pullParser.getAttributeValue(null, "filePath");
                                        String name = FileUtils.getFileName(attributeValue);
                                        audioBean = new EcLocalAudioBean(attributeValue, name);
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    // A closing folder tag appends the folder in document order
                                    // and maps its name to the files collected since its start
                                    // tag.
                                    if ("folder".equals(pullParser.getName())) {
                                        if (folderBean != null) {
                                            String folderName = folderBean.name;
                                            list.add(folderBean);
                                            hashMapForParse.put(folderName, currentFileList);
                                            Log.e("---hashMapForParse---", hashMapForParse.size() + "");
                                        }
                                    } else if ("file".equals(pullParser.getName())) {
                                        currentFileList.add(audioBean);
                                        Log.e("-currentArrayList-", currentFileList.size() + "");
                                    }

                                    break;
                                default:
                                    break;
                            }
                            type = pullParser.next();
                        }
                    }

                    if (list != null) {
                        for (EcAudioFolderBean folder : list) {
                            Log.e(TAG, "tag_remote_control_paly_filevideo----" + "foldername:" + folder.name);
                            LinkedList<EcLocalAudioBean> audioBeans = hashMapForParse.get(folder.name);
                            if (audioBeans != null) {
                                for (EcLocalAudioBean bean : audioBeans) {
                                }
                            }
                        }

                    }

                    Log.e("--Video---", "-----");
                    // Reached only when parsing did not throw. On any exception nothing is shown
                    // and the catch below forgets the file and fetches it again.
                    setDatas(list, hashMapForParse);

                    if (needDownload.get() && parseTaskCount.get() == 1) {
                        getPelvavikFile2(reqFolderType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing fileMd5 makes initData2 parse the same cached file again on its
                    // next call instead of returning early.
                    fileMd5 = null;
                    if (needDownload.get() && parseTaskCount.get() == 1) {
                        getPelvavikFile2(reqFolderType);
                    }
                } finally {
                    // The stream is closed whether parsing finished or threw; it stays null when
                    // the file does not exist.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

    }

    /**
     * Callable from any thread, because all view work is posted to the main thread. Null or empty
     * folders show the empty state rather than clearing the adapters.
     */
    public void setDatas(final List<EcAudioFolderBean> folders, final HashMap<String, LinkedList<EcLocalAudioBean>> filesMap) {
        if (folders != null && !folders.isEmpty()) {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    EcPelvavikPlayFileFragment.this.folders = folders;
                    filesByFolder = filesMap;
                    // The first folder is shown selected and its files are loaded, so a new data
                    // set always opens on folder 0.
                    folders.get(0).selected = true;
                    // The first non-empty result creates the folder adapter and reveals the folder
                    // layout and list; later results only swap adapter data.
                    if (folderAdapter == null) {
                        folderAdapter = new AudioFolderAdapter(getActivity(), folders
                                , R.layout.item_lv_common);
                        lvFolder.setAdapter(folderAdapter);
                        setFolderLayoutVisible(true);
                        showNoData(false, "");
                    } else {
                        folderAdapter.setData(folders);
                    }

                    // Parsing maps every listed folder's name, so this lookup finds a list for
                    // folder 0.
                    LinkedList<EcLocalAudioBean> filesList = filesByFolder.get(folders.get(0).name);
                    currentFiles = filesList;
                    Log.e("--filesList---", "" + filesList.size());
                    if (fileAdapter == null) {
                        fileAdapter = new LocalAudioAdapter(getActivity(), filesList, R.layout.item_ec_pelvavik_play_file);

                        lvFileList.setAdapter(fileAdapter);
                        setFileListVisible(true);
                    } else {
                        fileAdapter.setData(filesList);
                    }
                }
            });
        } else {
            // Both lists are hidden and the empty state is shown; the text set earlier by
            // showNoData is left unchanged.
            Log.e("--setDatas---", "---isEmpty----");
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    lvFileList.setVisibility(View.GONE);
                    lvFolder.setVisibility(View.GONE);
                    rlNodata.setVisibility(View.VISIBLE);
                }
            });

        }

    }

    /**
     * Shows or hides the empty state and sets its text; an empty string clears any earlier
     * message.
     */
    private void showNoData(boolean visibility, String addition) {
        Log.e("---nodata---", visibility + "");
        rlNodata.setVisibility(visibility ? View.VISIBLE : View.GONE);
        tvFrgEcPlayFileAddition.setText(addition);
    }

    private void setFileListVisible(boolean visibility) {
        Log.e("----show--", visibility + "");
        lvFileList.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void lazyLoad() {

    }

    /**
     * Requests the XML list for account and destFileName. On success it parses the returned file
     * by reqFolderType; fileType is only passed to the request. Errors are shown as a toast.
     */
    private synchronized void getPelvavikFile2(String fileType) {
        Log.e(TAG, "tag_remote_control_paly_file---getPelvavikFile()---fileType:" + fileType);
        MediaFileModel model = new MediaFileModel();
        model.fetchMediaUrl(getActivity(), account, fileType
                , destFileName, reqFolderType, new ResultCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        if ("AUDIO_XML".equals(reqFolderType)) {
                            loadAudioXml(file);
                        } else if ("VIDEO_XML".equals(reqFolderType)) {
                            loadVideoXml(file);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.showToast(getActivity(), error);
                    }
                });
    }

    private void setFolderLayoutVisible(boolean visibility) {

        llFrgEcPlayFile.setVisibility(visibility ? View.VISIBLE : View.GONE);

    }

    /**
     * Shows cached data at once when the cache file exists; with no cache, it fetches the list or
     * reports a network error.
     */
    public void initData2() {
        Log.e(TAG, "initData");

        // Resetting the count means the cache parse started below is the first and sees a count of
        // 1 once it finishes.
        parseTaskCount.set(0);

        Log.e(TAG, "tag_remote_control_paly_file---initData()>>");
        // The cache file path is the app files directory plus destFileName; a null destFileName
        // gives a path ending in "null".
        File audioFile = new File(FileUtils.getFilesDirPath() + File.separator + destFileName);
        Log.e(TAG, "initData audioFile = " + audioFile + " mReqFolderType = " + reqFolderType);
        if (FileUtils2.exists(audioFile)) {
            try {
                // The value from org.xutils.common.util.MD5.md5 is compared with fileMd5. An equal value
                // means this file was already shown, so nothing is parsed or fetched. If computing
                // it fails, the file is still parsed.
                String md5 = org.xutils.common.util.MD5.md5(audioFile);
                if (TextUtils.equals(fileMd5, md5)) {

                    Log.e(TAG, "fileMD5 is equals :" + md5 + " return");
                    return;
                } else {
                    fileMd5 = md5;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Shows the cached list now; the first parse then requests a fresh copy through
            // getPelvavikFile2.
            needDownload.set(true);
            setFolderLayoutVisible(true);
            setFileListVisible(true);
            showNoData(false, "");

            if ("AUDIO_XML".equals(reqFolderType)) {
                loadAudioXml(audioFile);
            } else if ("VIDEO_XML".equals(reqFolderType)) {
                loadVideoXml(audioFile);
            }
        } else {
            // No cache and no network: both panes are hidden and the network_error text is shown.
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(getActivity());
            if (!networkAvailable) {
                setFolderLayoutVisible(false);
                setFileListVisible(false);
                showNoData(true, getString(R.string.network_error));
            } else {
                // With no cache, only the fetch runs, and its success callback starts the parse;
                // needDownload is not set on this path.
                getPelvavikFile2(reqFolderType);
            }

        }


    }


    /**
     * Same flow as loadVideoXml, but the root tag is <audio>. The parse result, fileMd5 reset, and
     * one-time refresh check behave the same way.
     */
    private synchronized void loadAudioXml(final File file) {
        parseTaskCount.getAndAdd(1);
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                LinkedList<EcAudioFolderBean> list = null;
                HashMap<String, LinkedList<EcLocalAudioBean>> hashMapForParse = null;
                FileInputStream is = null;
                try {
                    XmlPullParser pullParser = Xml.newPullParser();
                    if (FileUtils2.exists(file)) {
                        is = new FileInputStream(file);
                        pullParser.setInput(is, "utf-8");
                        int type = pullParser.getEventType();

                        EcAudioFolderBean folderBean = null;
                        EcLocalAudioBean audioBean = null;
                        LinkedList<EcLocalAudioBean> currentFileList = null;

                        while (type != XmlPullParser.END_DOCUMENT) {
                            switch (type) {
                                case XmlPullParser.START_TAG:
                                    if ("audio".equals(pullParser.getName())) {
                                        list = new LinkedList<>();
                                        hashMapForParse = new HashMap<>();

                                    } else if ("folder".equals(pullParser.getName())) {
                                        folderBean = new EcAudioFolderBean(pullParser.getAttributeValue(null, "folderName"), false);
                                        currentFileList = new LinkedList<>();

                                    } else if ("file".equals(pullParser.getName())) {
                                        String attributeValue = pullParser.getAttributeValue(null, "filePath");
                                        String name = FileUtils.getFileName(attributeValue);
                                        audioBean = new EcLocalAudioBean(attributeValue, name);
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    if ("folder".equals(pullParser.getName())) {
                                        if (folderBean != null) {
                                            String folderName = folderBean.name;
                                            list.add(folderBean);
                                            hashMapForParse.put(folderName, currentFileList);
                                        }
                                    } else if ("file".equals(pullParser.getName())) {
                                        currentFileList.add(audioBean);
                                    }

                                    break;
                                default:
                                    break;
                            }
                            type = pullParser.next();
                        }
                    }

                    // This loop only logs each folder name; the result is unchanged.
                    if (list != null) {
                        for (EcAudioFolderBean folder : list) {
                            Log.e(TAG, "tag_remote_control_paly_file---"
                                    + "parseXMLForAudio()>>>>" + "foldername:" + folder.name);
                            LinkedList<EcLocalAudioBean> audioBeans = hashMapForParse.get(folder.name);
                            if (audioBeans != null) {
                                for (EcLocalAudioBean bean : audioBeans) {
                                }
                            }
                        }

                    }
                    Log.e("-----Audio-----", "-----");

                    setDatas(list, hashMapForParse);


                    // See the rule on needDownload: only the first parse since initData2 starts a
                    // fresh fetch, whether or not the parse succeeded.
                    if (needDownload.get() && parseTaskCount.get() == 1) {
                        getPelvavikFile2(reqFolderType);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    fileMd5 = null;
                    if (needDownload.get() && parseTaskCount.get() == 1) {
                        getPelvavikFile2(reqFolderType);
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

    }

    /**
     * Read by initData2 for the cache path and by getPelvavikFile2 as the download name.
     */
    public void setDestFileName(String destFileName) {
        this.destFileName = destFileName;
        Log.e(TAG, "tag_remote_control_paly_file------mDestFileName:" + this.destFileName);
    }

    /**
     * Decides whether the audio or video parser runs and which type the play command carries.
     */
    public void setReqFolderType(String reqFolderType) {
        this.reqFolderType = reqFolderType;
        Log.e(TAG, "tag_remote_control_paly_file--------mReqFolderType:" + this.reqFolderType);
    }

    /**
     * Target of the fetch request and of every play message; it starts as an empty string.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Clearing needDownload stops a parse still running in the background from starting another
     * fetch after the view is gone; the count is reset as well.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "tag_remote_control_paly_file---onDestroyView()>>>");
        needDownload.set(false);
        parseTaskCount.set(0);
    }
}
