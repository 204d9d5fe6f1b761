package com.Tordaria.SystemStatsLive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Thread that runs "logcat" and hands each output line to onLine until the stream ends or reading
 * fails; the process is destroyed on every exit path.
 */
public abstract class LogcatReader extends Thread
{
    private static String[] command = new String[] {"logcat"};

    private int lineCount = 0;
    private Process process = null;

    @Override
    public void run() 
    {
        BufferedReader reader = null;

        try
        {
            // Start a process to read logcat.
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(
                new InputStreamReader(process.getInputStream()),
                1024);

            // Read lines from logcat.
            String line;
            while ((line = reader.readLine()) != null)
            {
                // Runs on this reader thread, so onLine must not touch UI objects directly.
                onLine(line);
                ++lineCount;
            }

        } catch (IOException e) {

        } finally {

            // Free resources.

            if (reader != null) 
            {
                try { reader.close(); } catch (IOException e) {}
            }

            // Runs after the reader is closed, so the child process never outlives this thread.
            stopProcess();
        }
    }


    /**
     * Stop the logcat process.
     */
    public final void stopProcess()
    {
        // Nulling the field makes a second call a no-op, whether it comes from run or from
        // outside.
        if (process != null)
        {
            process.destroy();
            process = null;
        }
    }


    /**
     * This is called for each line read from logcat.
     * <p>This is called on the context of this thread.
     */
    public abstract void onLine(String line);
}
