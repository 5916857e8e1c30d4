// Stand-in for the MP3 recorder (com.czt.mp3recorder): records the microphone into the given file, which holds the PCM audio unencoded (16-bit mono WAV), not MP3.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * No MP3 encoder that runs on Android is served (de.sciss:jump3r needs javax.sound.sampled), so
 * the samples are written as they come, behind a WAV header that players read whatever the name.
 */
public class b {

    /** Told once the recording has stopped and the file is complete. */
    public interface a {
        void c();
    }

    private static final int SAMPLE_RATE = 44100;
    private static final int HEADER_SIZE = 44;
    /** The loudest volume {@link #b()} is measured against. */
    private static final int MAX_VOLUME = 2000;

    private final File file;
    private volatile boolean recording;
    private volatile int volume;
    private volatile a listener;

    public b(File file) {
        this.file = file;
    }

    /** Starts recording on a thread of its own; fails when the microphone can't be opened. */
    public void a() throws IOException {
        if (recording) {
            return;
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            throw new IOException("no microphone buffer size: " + bufferSize);
        }
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IOException("microphone not available");
        }
        final RandomAccessFile out = new RandomAccessFile(file, "rw");
        try {
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
            record.startRecording();
        } catch (IOException | IllegalStateException e) {
            record.release();
            out.close();
            throw new IOException("recording not started", e);
        }
        recording = true;
        final int samples = bufferSize / 2;
        new Thread(() -> record(record, out, samples), "mp3recorder").start();
    }

    private void record(AudioRecord record, RandomAccessFile out, int samples) {
        short[] pcm = new short[samples];
        ByteBuffer bytes = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        long dataSize = 0;
        boolean complete = false;
        try {
            while (recording) {
                int read = record.read(pcm, 0, pcm.length);
                if (read < 0) {
                    break;
                }
                long sum = 0;
                bytes.clear();
                for (int i = 0; i < read; i++) {
                    sum += pcm[i] * pcm[i];
                    bytes.putShort(pcm[i]);
                }
                if (read > 0) {
                    volume = (int) Math.sqrt(sum / (double) read);
                    out.write(bytes.array(), 0, read * 2);
                    dataSize += read * 2;
                }
            }
            record.stop();
            out.seek(0);
            out.write(wavHeader(dataSize));
            complete = true;
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        } finally {
            recording = false;
            volume = 0;
            record.release();
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
        a done = listener;
        if (complete && done != null) {
            done.c();
        }
    }

    private static byte[] wavHeader(long dataSize) {
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt((int) (dataSize + HEADER_SIZE - 8)).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt((int) dataSize);
        return header.array();
    }

    /** The volume of the latest samples (root mean square), 0 when not recording. */
    public int b() {
        return volume;
    }

    /** The volume that counts as loudest. */
    public int c() {
        return MAX_VOLUME;
    }

    /** Stops recording; the listener, if any, is told from the recording thread once the file is complete. */
    public void d() {
        recording = false;
    }

    /** Sets who is told when the file is complete. */
    public void a(a listener) {
        this.listener = listener;
    }
}
