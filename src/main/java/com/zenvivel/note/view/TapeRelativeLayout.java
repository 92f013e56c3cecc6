/*
 * Records voice notes in segments inside a RecordDialogActivity and returns the finished file to
 * it. Each start creates a new timestamped AMR file through MediaRecorder, with a parallel 16 kHz
 * PCM AudioRecord used only to feed samples to the WaveView. A Timer thread counts seconds and
 * posts message 1 to uiHandler, which updates the clock and the wave on the handler's thread.
 * Pausing stops and releases both recorders but keeps the running time. Finishing merges the
 * segments when there are several, puts "path|name|time" in the result intent and closes the
 * activity.
 */
package com.zenvivel.note.view;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TapeRelativeLayout extends RelativeLayout {
    private ImageButton recordButton, stopButton;
    private RecordDialogActivity activity;
    private TextView statusText;
    private Context context;
    private MediaRecorder recorder;
    private AudioRecord audioRecord;// 读取本地的声音
    private WaveView waveView;// 波形显示
    private boolean recordingIdle = true;
    private List<File> segments = new ArrayList<>();
    private File mergedFile;
    private TextView timeText, tipView;
    private int seconds = 0, minutes = 0;
    private String minuteText = null, secondText = null;
    private int bufferSize;
    private short[] audioBuffer;
    SineWave sineWave = null;
    /**
     * Runs on the thread that built the view, so the Timer thread updates views only through it.
     * With minutes 3 and seconds 7 the clock reads "03 : 07". A 320-sample read stepped by 60
     * passes samples 0, 60, 120, 180, 240 and 300, six per tick.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.logInfo("TapeRelativeLayout", msg.what + " handler message");
            minuteText = String.valueOf(minutes);
            secondText = String.valueOf(seconds);
            if (minutes < 10) {
                minuteText = "0" + minutes;
            }
            if (seconds < 10) {
                secondText = "0" + seconds;
            }
            timeText.setText(minuteText + " : " + secondText);
            if (audioRecord != null) {
                audioRecord.read(audioBuffer, 0, audioBuffer.length);
                for (int i = 0; i < audioBuffer.length; i += 60) {
                    Log.d("aaaaaa", "handleMessage: " + audioBuffer[i]);
                    waveView.addSample(audioBuffer[i]);
                }
            }
        }
    };
    /**
     * recordingIdle is true while no segment is open, so a click starts a segment and the next
     * click pauses it.
     */
    private OnClickListener recordClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            onRecordToggle(recordingIdle);
        }
    };

    public TapeRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public TapeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TapeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The cast requires the context to be a RecordDialogActivity, otherwise construction
        // throws ClassCastException; the activity is later finished and given the result.
        activity = (RecordDialogActivity) context;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.tape_recorder, this, true);

    }

    private File currentFile = null;
    private Timer timer = null;

    // 停止录音按钮
    private void pauseRecording() {
        LogUtils.logInfo("TapeRelativeLayout", "pauseRecording");
        // 停止波形动画
        waveHandler.removeMessages(0);
        // 把原设置为零
        if (sineWave != null) {
            sineWave.setWave(0, 0, 0);
        }
        // 停止录音文件
        if (recorder == null)
            return;

        if (currentFile.length() == 0) {
            LogUtils.logInfo("TapeRelativeLayout", "not valid file");
            abortWithError();
            releaseRecorder();
            return;
        }

        statusText.setText(R.string.sr_paused_status);
        recordButton.setBackgroundResource(R.drawable.record_a_moment_start_bg);
        tipView.setVisibility(View.VISIBLE);
        statusText.setText(R.string.sr_paused_status);
        recordButton.setBackgroundResource(R.drawable.record_a_moment_start_bg);
        try {
            recorder.stop();
            audioRecord.stop();
        } catch (Exception e) {
            abortWithError();
        }

        waveHandler.removeMessages(0);
        sineWave.setWave(0, 0, 0);

        recorder.release();
        recorder = null;
        audioRecord.release();
        audioRecord = null;
        recordingIdle = true;
        stopTimer();
    }

    // 释放录音器并关闭界面
    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception ignored) {
            }
        }
        recorder = null;
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        recordingIdle = true;
        uiHandler.removeMessages(1);
        waveHandler.removeMessages(0);
        if (sineWave != null) {
            sineWave.stop();
        }
        stopTimer();
        activity.finish();
    }

    // 增加活动退出
    private void abortWithError() {
        Toast.makeText(context, R.string.error_open, Toast.LENGTH_LONG).show();
        activity.finish();
    }

    private void startTimer() {
        // The first tick comes one second after start, then one each second. At seconds 59 the
        // increment reaches 60, so minutes goes up and seconds returns to 0.
        TimerTask task = new TimerTask() {
            public void run() {
                if (++seconds >= 60) {
                    minutes++;
                    seconds = 0;
                }

                if (uiHandler != null)
                    uiHandler.sendEmptyMessage(1);
            }
        };
        timer = new Timer();
        timer.schedule(task, 1000, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusText = findViewById(R.id.status);
        statusText.setText(R.string.sr_record_status);
        recordButton = findViewById(R.id.record);
        recordButton.setOnClickListener(recordClickListener);
        stopButton = findViewById(R.id.finish);
        stopButton.setOnClickListener(finishClickListener);
        timeText = findViewById(R.id.recordtime);
        tipView = findViewById(R.id.prompt);
        waveView = findViewById(R.id.voice_wave);
        // 显示界面上的时间并一直会走，直到结束
        uiHandler.sendEmptyMessage(1);
    }

    // 是否录制过，录制结束
    private boolean merged = false, mergeDone = false;

    // 录制完成，显示保存数据
    protected void mergeSegments() {
        LogUtils.logInfo("TapeRelativeLayout", "merge start " + currentFile.length());
        File targetDir = new File(NoteStorage.musicRecordDir);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        String targetFilePath = targetDir.getAbsolutePath() + "/" + System.currentTimeMillis() + "final.amr";
        mergedFile = new File(targetFilePath);
        FileUtils.mergeFiles(segments, mergedFile);
        LogUtils.logError("TapeRelativeLayout", "mergeFile");
        segments.add(mergedFile);
        LogUtils.logInfo("TapeRelativeLayout", "merge end " + currentFile.length());
        merged = true;
        mergeDone = true;
    }

    // 录制结束时使用的界面可以直接不录音啊 点击完成回到笔记界面
    public void finishRecording() {
        // The open segment is stopped first, so a merge reads it whole.
        pauseRecording();
        LogUtils.logError("TapeRelativeLayout", "my finish");

        // 没有创建文件可以返回
        if (mergedFile == null && currentFile == null) {
            activity.finish();
            return;
        }
        // 录音文件为空
        if (!merged && currentFile.length() == 0) {
            abortWithError();
            return;
        }
        // 返回录制好的数据,使文件开始进行合并
        Intent intent;
        // Several segments with no merge since the last start are merged now. An earlier merge
        // reuses mergedFile. A single segment is returned as is. The extra reads like
        // "/dir/123.amr|123.amr|01 : 05".
        if (!merged && segments.size() > 1) {
            // 在点击完成按钮时合并文件
            mergeSegments();
            intent = new Intent();
            intent.putExtra("file_content", mergedFile.getAbsolutePath() + "|" + mergedFile.getName() + "|" + timeText.getText());
        } else if (mergeDone) {// merge会改变名字
            intent = new Intent();
            intent.putExtra("file_content", mergedFile.getAbsolutePath() + "|" + mergedFile.getName() + "|" + timeText.getText());
        } else {
            intent = new Intent();
            intent.putExtra("file_content", currentFile.getAbsolutePath() + "|" + currentFile.getName() + "|" + timeText.getText());
        }
        // 返回录音文件
        activity.setResult(Activity.RESULT_OK, intent);
        // Called after setResult so the result is set before releaseRecorder finishes the
        // activity.
        releaseRecorder();
    }

    /**
     * Creates the SineWave on demand; its constructor starts its own redraw thread, which
     * releaseRecorder stops.
     */
    public void onRecordToggle(boolean isChecked) {
        LogUtils.logInfo("TapeRelativeLayout", "onRecord " + isChecked);
        if (sineWave == null) {
            sineWave = new SineWave(context);
        }
        if (isChecked) {
            startRecording();
        } else {
            pauseRecording();
        }
    }

    private float waveAngle = 10;

    /**
     * Message 0 moves the phase one degree and schedules itself again after 5 ms, so the wave
     * animates until removeMessages(0). Message 1 flattens the wave.
     */
    Handler waveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.logInfo("TapeRelativeLayout", msg.what + " mhandler message");
            switch (msg.what) {
                case 0:
                    waveAngle = waveAngle + 1;
                    waveHandler.sendEmptyMessageDelayed(0, 5);
                    sineWave.setWave(20, 5, waveAngle);
                    break;
                case 1:
                    sineWave.setWave(0, 0, 0);
                    break;
                default:
                    break;
            }
        }
    };

    private OnClickListener finishClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            finishRecording();
        }
    };

    // 开始录音按钮
    public void startRecording() {
        LogUtils.logError("TapeRelativeLayout", "start record");
        merged = false;
        // Starts the wave loop before the recorders exist, so a failed start still relies on
        // releaseRecorder to remove message 0.
        waveHandler.sendEmptyMessage(0);
        if (sineWave == null) {
            sineWave = new SineWave(context);
        }
        statusText.setText(R.string.sr_record_process_status);
        recordButton.setBackgroundResource(R.drawable.record_a_moment_pause_bg);
        stopButton.setBackgroundResource(R.drawable.record_a_moment_finish_bg);
        tipView.setVisibility(View.GONE);
        // 路径
        File targetDir = new File(NoteStorage.musicRecordDir);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        String targetFilePath = targetDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr";

        currentFile = new File(targetFilePath);

        // The segment is listed before the recorder is prepared, and merging later reads the files
        // in this list order.
        segments.add(currentFile);
        try {
            LogUtils.logError("TapeRelativeLayout", "stat_new_MediaRecorder()");
            // The read buffer holds 320 samples, and bufferSize is 1280 bytes unless AudioRecord
            // needs more.
            audioBuffer = new short[160 * 2];
            bufferSize = 160 * 4 * 2;

            int min = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize < min) {
                bufferSize = min;
                Log.d("aaaaaa", "Increasing buffer size to " + Integer.toString(bufferSize));
            }
            //  属于底层的录音 format分别是 声道 位数 还有来源 会略缺噪音
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // MediaRecorder must be set up in this order: source, output format, output file,
            // encoder, then prepare.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setOutputFile(targetFilePath);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            LogUtils.logError("TapeRelativeLayout", "ok()");
        } catch (Exception ex) {
            LogUtils.logError("TapeRelativeLayout", "startRecording Exception 1");
            abortWithError();
            releaseRecorder();
            return;
        }

        if (recorder != null) {
            try {
                recorder.start();
                audioRecord.startRecording();
            } catch (Exception ex) {
                ex.printStackTrace();
                LogUtils.logError("TapeRelativeLayout", "startRecording Exception 2");
                Toast.makeText(context, R.string.error_record, Toast.LENGTH_LONG).show();
                releaseRecorder();
                return;
            }
        }

        // Set only once both recorders have started, so the next click pauses; any failure above
        // returns with the activity being closed.
        recordingIdle = false;
        startTimer();
    }

}
