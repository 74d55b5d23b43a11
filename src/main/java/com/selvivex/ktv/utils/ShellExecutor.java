/*
 * Runs a shell command through Runtime.exec and returns its standard output as text, with one
 * limit on the total wait and another on the reading time. executeWithTimeout is static
 * synchronized, so calls run one after another. It starts a CommandThread, which launches the
 * process and a StreamReaderThread that collects output lines. Each thread is joined with its
 * limit and interrupted if still alive, and the output passes back from reader to command thread
 * to caller.
 */
package com.selvivex.ktv.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Execute shell command utils, with timeouts
 */
public final class ShellExecutor {
    private enum ExecState {
        executing, // 表示有一个命令正在执行
        idle; // 命令空闲,可以执行命令
    }

    private static ExecState state = ExecState.idle;

    public interface StringCallback {
        void onResult(String result);
    }

    private static StringCallback outputCallback = null;

    public static String execute(String command, long time) {
        // Uses a fixed 10-second limit for reading output; time bounds the whole command.
        return executeWithTimeout(command, time, 10 * 1000);
    }

    /**
     * @param command       shell command
     * @param maxWaitTime   max time to wait for the command to executed
     * @param maxStreamTime max time to wait for stream to read
     * @return 脚本输出
     */
    public static synchronized String executeWithTimeout(String command, long maxWaitTime,
                                                         long maxStreamTime) {
        String result = null;
        try {
            if (state == ExecState.executing) {
                try {
                    ShellExecutor.class.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            CommandThread commandThread = new CommandThread(command, maxStreamTime);
            commandThread.start();

            try {
                // Waits up to maxWaitTime ms; a value of 0 makes join wait with no limit.
                commandThread.join(maxWaitTime);
            } catch (InterruptedException e) {
                // do nothing
            }

            if (commandThread.isAlive()) {
                commandThread.interrupt();
            }

            // Null when the command could not start or the command thread had not stored output
            // when the wait ended.
            result = commandThread.getOutput();

        } finally {
            // Runs even when an exception escapes, resetting state and waking any caller blocked
            // in the wait above.
            state = ExecState.idle;
            ShellExecutor.class.notifyAll();
        }
        return result;
    }

    public static class CommandThread extends Thread {
        String output = null;
        String command = null;
        long timeout = 0;

        public CommandThread(String command, long timeout) {
            this.command = command;
            this.timeout = timeout;
        }

        @Override
        public void run() {
            Runtime run = Runtime.getRuntime();
            Process proc = null;

            try {
                // If exec throws, proc stays null and output stays null.
                proc = run.exec(command); // 这句话就是执行一句命令
            } catch (IOException e1) {
                // do nothing
            }

            if (proc != null) {
                StreamReaderThread reader = new StreamReaderThread(proc.getInputStream());

                reader.start();

                try {
                    // wait for the output reader up to the stream timeout, then interrupt it
                    reader.join(timeout);
                    // With no line callback, this also waits for the process to exit before the
                    // output is collected.
                    if (outputCallback == null) {
                        proc.waitFor();
                    }
                } catch (InterruptedException e) {
                    // do nothing
                }

                if (reader.isAlive()) {
                    reader.interrupt();
                }

                // The reader sets its output only after its loop ends, so this is null if it was
                // still reading.
                setOutput(reader.getOutput());
                // The process is destroyed after its output is taken, whether or not it has
                // exited.
                proc.destroy();
            }
        }

        public String getOutput() {
            return output;
        }

        public void setOutput(String output) {
            this.output = output;
        }

    }

    public static class StreamReaderThread extends Thread {
        private String output = null;
        private InputStream stream = null;

        public StreamReaderThread(InputStream stream) {
            this.stream = stream;
        }

        @Override
        public void run() {
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String temp = null;
            StringBuilder sb = new StringBuilder();

            try {
                // Lines are joined with a newline between them and none at the end, so output "a"
                // then "b" gives two lines; when a callback is set, each line goes to it and the
                // collected text stays empty.
                while ((temp = br.readLine()) != null) {
                    if (outputCallback != null) {
                        outputCallback.onResult(temp);
                    } else {
                        if (sb.length() > 0) {
                            sb.append('\n');
                        }
                        sb.append(temp);
                    }
                }
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    br.close();
                } catch (IOException e) {
                    // do nothing
                }
            }

            // Set only once the stream ends or fails, which is why CommandThread can read a null
            // output while this thread is still alive.
            setOutput(sb.toString());
        }

        public void setOutput(String output) {
            this.output = output;
        }

        public String getOutput() {
            return output;
        }
    }
}
