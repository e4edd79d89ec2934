// Declared in firebase-common's platforminfo package: LibraryVersion and getRegisteredVersions are package-private there.
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * The text joins each entry as getLibraryName()/getVersion(), with single spaces between entries. Two entries give "x/1
 * y/2".
 */
public class c_2 implements UserAgentPublisher {
    private final String userAgent;
    private final GlobalLibraryVersionRegistrar registrar;

    c_2(Set<LibraryVersion> set, GlobalLibraryVersionRegistrar registrar) {
        // The first set is joined once, here, so later changes to it are not seen. The registrar's set is
        // read again on every call.
        this.userAgent = toUserAgent(set);
        this.registrar = registrar;
    }

    static UserAgentPublisher create(ComponentContainer container) {
        return new c_2(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
    }

    /**
     * An empty set gives an empty string. No space is left after the last entry.
     */
    private static String toUserAgent(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public static Component<UserAgentPublisher> component() {
        Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        builder.factory(c_2::create);
        return builder.build();
    }

    @Override
    public String getUserAgent() {
        // When the second set is empty, no extra space is added.
        if (this.registrar.getRegisteredVersions().isEmpty()) {
            return this.userAgent;
        }
        return this.userAgent + ' ' + toUserAgent(this.registrar.getRegisteredVersions());
    }
}
