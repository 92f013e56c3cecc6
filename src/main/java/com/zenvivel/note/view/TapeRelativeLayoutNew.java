/*
 * Records audio notes inside a RecordDialogActivity, and each start writes a new AMR segment
 * through MediaRecorder while a parallel 16 kHz AudioRecord feeds amplitude samples to the wave
 * view. The record button switches between startRecording and pauseRecording using the stopped
 * flag. Each pause stops and releases both recorders, so resuming opens a fresh segment file that
 * is appended to segmentFiles. A one-second Timer advances the shared minute and second counters
 * on its own thread and posts to timeHandler, which redraws the time, pulls audio samples and
 * enforces a five-minute cap. Finishing merges the segments when there are several, hands the
 * chosen file back to the activity as a result string and closes the activity; cancelling deletes
 * the files instead.
 */
package com.zenvivel.note.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.note.R;
import com.zenvivel.note.activity.RecordDialogActivity;
import com.zenvivel.note.utils.FileUtils;
import com.zenvivel.note.utils.LogUtils;
import com.zenvivel.note.utils.NoteStorage;
import com.zenvivel.umlibrary.UMPostUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TapeRelativeLayoutNew extends RelativeLayout {
    private RecordDialogActivity activity;
    private TextView statusText;
    private WaveView waveView;
    private TextView timeText;
    private ImageButton recordButton;
    private TextView confirmButton;
    private MediaRecorder mediaRecorder;
    private TextView cancelButton;
    //标记录音是否暂停。
    private boolean stopped = true;
    /**
     * Holds every segment file created by startRecording, in recording order; it is the input list
     * for mergeSegments, which also appends the merged file to it.
     */
    private List<File> segmentFiles = new ArrayList<>();
    private Context context;
    /**
     * Only the timer task advances these counters and nothing resets them, so the displayed time
     * is the total across all segments, not the length of the current one.
     */
    private int seconds = 0;//计时秒表时间 秒
    private int minutes = 0; //计时分钟秒表时间
    // 用于显示的分、秒文本
    private String minuteText = null;
    private String secondText = null;
    SineWave sineWave = null;//图像绘制
    /**
     * Opened alongside mediaRecorder only to read raw samples for the wave view; nothing it reads
     * is written to a file.
     */
    private AudioRecord audioRecord;
    private int bufferSize; //声明recoordBufffer的大小字段
    private short[] audioBuffer; //定义数据
    /**
     * Handles what 1, which onFinishInflate sends once to show the zero time and each timer tick
     * sends afterwards; it runs on the looper of the thread that created the view.
     */
    Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {// 刷新计时文本与波形
            super.handleMessage(msg);
            LogUtils.logInfo("TapeRelativeLayout", msg.what + " handler message");
            minuteText = String.valueOf(minutes);
            secondText = String.valueOf(seconds);
            // Checked before formatting, so the tick that reaches 5:00 ends the recording instead
            // of showing it: the 300th tick turns 4:59 into 5:00 and calls finishRecording.
            if (minutes >= 5) {
                finishRecording();
                Toast.makeText(activity, "已达单次录音时长上限（5分钟）", Toast.LENGTH_SHORT).show();
                return;
            }
            // Pads each field to two digits, so 2 minutes 5 seconds shows as "02 : 05".
            if (minutes < 10) {
                minuteText = "0" + minutes;
            }
            if (seconds < 10) {
                secondText = "0" + seconds;
            }
            timeText.setText(minuteText + " : " + secondText); /*设置textview文本格式,这里是在text中设置为text格式*/

            // Null while paused or before the first start, so no samples are pulled then. The read
            // fills the 320-sample buffer, and every 60th sample is kept (indices 0, 60, 120, 180,
            // 240 and 300), so six points reach the wave view per tick.
            if (audioRecord != null) {
                audioRecord.read(audioBuffer, 0, audioBuffer.length);
                for (int i = 0; i < audioBuffer.length; i += 60) {
                    Log.d("aaaaaa", "handleMessage: " + audioBuffer[i]);
                    waveView.addSample(audioBuffer[i]);
                }
            }

        }
    };

    public TapeRelativeLayoutNew(Context context) {
        super(context);
        init(context);
    }

    public TapeRelativeLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TapeRelativeLayoutNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Passes stopped as the start flag, so a click opens a new segment when idle or paused and
     * pauses when recording.
     */
    private OnClickListener recordClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleRecording(stopped);
        }

    };
    /**
     * Advanced by one on every animation step and passed to sineWave as its phase.
     */
    private float phase = 10;//正弦波放置
    /**
     * Message 0 reposts itself every 5 ms, forming an animation loop that runs until pending 0
     * messages are removed, as pauseRecording and releaseRecorder do; message 1 flattens the wave.
     */
    Handler sineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.logInfo("TapeRelativeLayout", msg.what + " mhandler message");
            switch (msg.what) {
                case 0:
                    phase = phase + 1;
                    sineHandler.sendEmptyMessageDelayed(0, 5);
                    sineWave.setWave(20f, 5, phase);
                    break;
                case 1:
                    sineWave.setWave(0, 0, 0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tears down both recorders and all timing, then finishes the activity, so every caller ends
     * up leaving the dialog. Errors from MediaRecorder.release are swallowed so that the rest of
     * the cleanup still runs.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.release();
            } catch (Exception e) {
            }
            mediaRecorder = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        stopped = true;
        timeHandler.removeMessages(1);
        sineHandler.removeMessages(0);
        cancelTimer();
        activity.finish();
    }
    /**
     * Shows the cannot-save message and closes the activity without touching the recorders or any
     * files.
     */
    private void showErrorAndFinish() {
        Toast.makeText(context, R.string.cannot_save_recording_file, Toast.LENGTH_LONG).show();
        activity.finish();
    }

    /**
     * The first tick fires one second after scheduling and the rest follow every second. Ticks run
     * on the Timer's own thread, so they only update the counters and leave display work to
     * timeHandler.
     */
    private void startTimer() {
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                seconds++;
                // Rolls 60 seconds into a minute, so 1:59 becomes 2:00.
                if (seconds >= 60){
                    minutes++;
                    seconds = 0;
                }
                // timeHandler is null after destroy(), so later ticks post nothing. It is read once,
                // as destroy() may clear it on the main thread in between.
                Handler handler = timeHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Does nothing when no timer is running. Clearing the field makes the next startTimer build a
     * new Timer, which is needed because a cancelled Timer cannot schedule again.
     */
    private void cancelTimer(){
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Output of the latest merge; null until mergeSegments runs.
     */
    private File finalFile;
    /**
     * The segment being recorded or recorded last; null until the first start.
     */
    private File segmentFile = null;

    /**
     * Stops and merges first so that finalFile is set when there are several segments. It then
     * deletes the merged file and the latest segment before closing the activity.
     */
    private void discardRecording() {
        stopAndMergeIfNeeded();
        if (finalFile != null && finalFile.exists()) {
            LogUtils.logInfo("TapeRelativeLayout", "deleteFile: finalFile: " + finalFile.getName());
            FileUtils.delete(finalFile);
        }
        if (segmentFile != null && segmentFile.exists()) {
            LogUtils.logInfo("TapeRelativeLayout", "deleteFile: mFile: " + segmentFile.getName());
            FileUtils.delete(segmentFile);
        }
        activity.finish();
    }

    /**
     * The context must be a RecordDialogActivity, otherwise this cast throws ClassCastException.
     */
    private void init(Context context) {
        this.activity = (RecordDialogActivity) context;
        this.context = context;
        ((LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.tape_dialog_layout_new, this, true);
    }

    /**
     * Flattens the wave, and when a recorder is live it stops and releases both recorders, marks
     * the view stopped and cancels the timer; with no live recorder only the wave changes. A
     * segment file that is still empty counts as a failed recording and closes the dialog.
     */
    private void pauseRecording() {
        LogUtils.logInfo("TapeRelativeLayout", "pauseRecording");
        sineHandler.removeMessages(0);
        if (sineWave != null) {
            sineWave.setWave(0, 0, 0);
        }
        if (mediaRecorder != null) {
            if (segmentFile.length() == 0) {
                LogUtils.logInfo("TapeRelativeLayout", "not valid file");
                showErrorAndFinish();
                releaseRecorder();
                return;
            }
            recordButton.setBackgroundResource(R.drawable.bt_tape_start);
            statusText.setText("已暂停");
            // A stop failure shows the error, but the releases below still run.
            try {
                mediaRecorder.stop();
                audioRecord.stop();
            } catch (Exception e) {
                showErrorAndFinish();
            }
            sineHandler.removeMessages(0);
            sineWave.setWave(0, 0, 0);
            mediaRecorder.release();
            mediaRecorder = null;
            audioRecord.release();
            audioRecord = null;
            stopped = true;
            cancelTimer();
        }
    }


    /**
     * Names a file after the current millisecond time in the record directory, adds it to
     * segmentFiles, prepares both recorders, starts them, then marks the view recording and starts
     * the timer. Any setup or start failure shows a message and calls releaseRecorder, which
     * closes the activity.
     */
    @SuppressLint("MissingPermission")
    public void startRecording() {
        LogUtils.logError("TapeRelativeLayout", "start record");
        // Clearing merged lets a later finish or cancel merge again so that this new segment is
        // included.
        merged = false;
        // When called on the handler's thread, this message is handled only after the method
        // returns, by which time sineWave below exists.
        sineHandler.sendEmptyMessage(0);
        if (sineWave == null) {
            sineWave = new SineWave(context);
        }
        recordButton.setBackgroundResource(R.drawable.bt_tape_stop);
        statusText.setText("录制中");
        File noteDir = new File(NoteStorage.musicRecordDir);
        if (!noteDir.exists()) {
            noteDir.mkdirs();
        }
        String path = noteDir.getAbsolutePath() + "/"
                + System.currentTimeMillis() + ".amr";
        segmentFile = new File(path);
        segmentFiles.add(segmentFile);
        try {
            LogUtils.logError("TapeRelativeLayout", "stat_new_MediaRecorder()");
            audioBuffer = new short[320];//定义缓冲
            //16 采样率 1 频道数  2  位宽
            bufferSize = 1280;//定义缓冲
            // Buffer sizes are in bytes: 1280 bytes hold 640 16-bit samples, twice the 320-sample
            // read buffer, and the size is raised to the device minimum when that is larger.
            int minBufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize < minBufferSize) {
                bufferSize = minBufferSize;
                // 设置缓冲区大小
                Log.d("aaaaaa", "Increasing buffer size to "
                        + Integer.toString(bufferSize));
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            mediaRecorder = new MediaRecorder();

            // MediaRecorder needs the source, then the output format, then the file and encoder,
            // then prepare before start; any other order throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.prepare();
            LogUtils.logError("TapeRelativeLayout", "ok()");

        } catch (Exception e) {
            LogUtils.logError("TapeRelativeLayout", "startRecording Exception 1");
            showErrorAndFinish();
            releaseRecorder();
            return;
        }

        if (mediaRecorder != null) {
            try {
                mediaRecorder.start();
                audioRecord.startRecording();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logError("TapeRelativeLayout", "startRecording Exception 2");
                Toast.makeText(context, R.string.cannot_record, Toast.LENGTH_LONG).show();
                releaseRecorder();
                return;
            }
        }
        // Cleared only after both recorders have started.
        stopped = false;
        startTimer();
    }

    /**
     * Looks up the child views and attaches the click handlers; the first time message shows "00 :
     * 00" before any tick arrives.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recordButton = (ImageButton) findViewById(R.id.record_button);
        recordButton.setOnClickListener(recordClickListener);
        confirmButton = (TextView) findViewById(R.id.tape_confirm);
        confirmButton.setOnClickListener(finishClickListener);
        timeText = (TextView) findViewById(R.id.tape_time_duration);
        statusText = (TextView) findViewById(R.id.tape_status);
        waveView = (WaveView) findViewById(R.id.waveView);
        cancelButton = (TextView) findViewById(R.id.tape_cancel);
        cancelButton.setOnClickListener(deleteClickListener);
        timeHandler.sendEmptyMessage(1);
    }

    /**
     * Confirm finishes the recording, then reports an analytics event through UMPostUtils.
     */
    private OnClickListener finishClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            finishRecording();
            UMPostUtils.INSTANCE.onEvent(getContext(),"ckbjcrlys");
        }
    };

    private OnClickListener deleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            discardRecording();
        }
    };

    private Timer timer = null;

    /**
     * merged means the segments were merged since the last start, and startRecording resets it.
     * finalMerged means a merge happened at any point; it is never reset, so finishRecording keeps
     * returning finalFile after that.
     */
    private boolean merged = false;
    private boolean finalMerged = false;

    /**
     * Concatenates the files in segmentFiles, in order, into a new timestamped "final.amr" file
     * through FileUtils.mergeFiles, then sets both merge flags.
     */
    protected void mergeSegments() {
        LogUtils.logInfo("TapeRelativeLayout", "merge start " + segmentFile.length());
        File noteDir = new File(NoteStorage.musicRecordDir);
        if (!noteDir.exists()) {
            noteDir.mkdirs();
        }
        String path = noteDir.getAbsolutePath() + "/"
                + System.currentTimeMillis() + "final.amr";

        finalFile = new File(path);
        FileUtils.mergeFiles(segmentFiles, finalFile);
        LogUtils.logError("TapeRelativeLayout", "mergeFile");
        // Once the merged file joins the list, segmentFiles holds both the pieces and their merged
        // result.
        segmentFiles.add(finalFile);
        LogUtils.logInfo("TapeRelativeLayout", "merge end " + segmentFile.length());
        merged = true;
        finalMerged = true;
    }

    /**
     * Pauses first so the last segment is closed, then picks the file to return. If nothing was
     * recorded it just closes; an empty last segment is an error; several unmerged segments get
     * merged; otherwise an earlier merge's file or the single segment is used. The extra joins the
     * absolute path, the file name and the shown time such as "01 : 07" with '|', and
     * releaseRecorder then finishes the activity.
     */
    public void finishRecording() {
        pauseRecording();
        LogUtils.logError("TapeRelativeLayout", "my finish");
        if (finalFile == null && segmentFile == null) {
            activity.finish();
            return;
        }

        // Skipped once merged, because the merged output is returned then whatever the last
        // segment holds.
        if (!merged && segmentFile.length() == 0) {
            showErrorAndFinish();
            return;
        }

        if (!merged && segmentFiles.size() > 1) {
            mergeSegments();
            Intent data = new Intent();
            data.putExtra("file_content", finalFile.getAbsolutePath() + "|"
                    + finalFile.getName() + "|" + timeText.getText());
            activity.setResult(Activity.RESULT_OK, data);
        } else {
            if (finalMerged) {
                Intent data = new Intent();
                data.putExtra("file_content", finalFile.getAbsolutePath() + "|"
                        + finalFile.getName() + "|" + timeText.getText());
                activity.setResult(Activity.RESULT_OK, data);
            } else {
                Intent data = new Intent();
                data.putExtra("file_content", segmentFile.getAbsolutePath() + "|"
                        + segmentFile.getName() + "|" + timeText.getText());
                activity.setResult(Activity.RESULT_OK, data);
            }
        }

        releaseRecorder();
    }

    /**
     * Drops pending time messages and clears the handler so later timer ticks post nothing, then
     * stops the sine wave.
     */
    public void destroy() {
        timeHandler.removeMessages(1);
        timeHandler = null;
        if (sineWave != null) {
            sineWave.stop();
        }
    }

    /**
     * Pauses and merges unless a merge already happened since the last start. With a single
     * segment nothing is merged, and finalFile keeps whatever value it had.
     */
    public void stopAndMergeIfNeeded() {
        if (!merged) {
            pauseRecording();
            if (segmentFiles.size() > 1) {
                mergeSegments();
            }
        }
    }

    /**
     * start receives the stopped flag: true opens a new segment and false pauses. sineWave is
     * created here when missing, so the wave calls in pauseRecording always have an object.
     */
    public void toggleRecording(boolean start) {
        LogUtils.logInfo("TapeRelativeLayout", "onRecord " + start);
        if (sineWave == null) {
            sineWave = new SineWave(context);
        }
        if (start) {
            startRecording();
        } else {
            pauseRecording();
        }
    }
}
