// Stand-in for the Facebook Android SDK 3.x RequestAsyncTask (not served): runs one Request on a
// thread of its own; once cancelled, its callback is not called (Request.deliver checks).
package com.facebook;

public class RequestAsyncTask {
    private final Request m_request;
    private final Thread m_thread;
    private volatile boolean m_cancelled;

    RequestAsyncTask(Request request) {
        m_request = request;
        m_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                m_request.deliver(m_request.execute(), RequestAsyncTask.this);
            }
        });
    }

    RequestAsyncTask start() {
        m_thread.start();
        return this;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        m_cancelled = true;
        if (mayInterruptIfRunning)
            m_thread.interrupt();
        return true;
    }

    boolean isCancelled() {
        return m_cancelled;
    }
}
