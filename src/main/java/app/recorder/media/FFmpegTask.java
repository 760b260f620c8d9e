package app.recorder.media;

import android.os.AsyncTask;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;

import app.ffmpeg.FfmpegExecuteCallback;

/**
 * Runs one FFmpeg command array off the main thread and reports the return code.
 */
public class FFmpegTask extends AsyncTask<String, Void, Integer> {
    public final FfmpegExecuteCallback callback;
    public final String[] commands;
    public FFmpegTask(    String[] commands,    FfmpegExecuteCallback callback){
        this.commands=commands;
        this.callback=callback;
    }
    /**
     * The execute() arguments are ignored; the command comes from the constructor.
     */
    public Integer doInBackground(    String[] strings){
        return FFmpeg.execute(this.commands);
    }
    /**
     * Runs on the main thread, so the callback may touch UI.
     */
    public void onPostExecute(    Integer returnCode){
        String output;
        if (this.callback != null) {
            output=Config.getLastCommandOutput();
            // FFmpeg rewrites progress lines with '\r'; getLastCommandOutput turns them into '\n', so
            // every line is kept. A null output is passed on as null.
            this.callback.onComplete(returnCode,output);
        }
    }
}
