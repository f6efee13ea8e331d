/*
 * Makes an OkHttp Cookie serializable by writing its fields one at a time and building a new
 * Cookie from them on read. The wrapped cookie is set when the object is created for writing, the
 * rebuilt cookie is stored in decoded after reading, and getCookie returns decoded when present,
 * otherwise wrapped.
 */
package com.rallevel.partner.http;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * @description: 序列化的类Cookie
 */
class SerializableCookie implements Serializable {
    private static final long serialVersionUID = 6374381323722046732L;

    /**
     * Marked transient so default serialization skips it; writeObject writes its parts instead.
     * After deserialization it stays null.
     */
    private transient final Cookie wrapped;

    private transient Cookie decoded;

    SerializableCookie(Cookie cookie) {
        this.wrapped = cookie;
    }

    Cookie getCookie(){
        Cookie bestCookie = wrapped;
        if (decoded != null){
            bestCookie = decoded;
        }
        return bestCookie;
    }

    /**
     * The field order here must match readObject exactly, because values are read back by
     * position.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(wrapped.name());//name
        out.writeObject(wrapped.value());//value
        out.writeLong(wrapped.expiresAt());//expiry
        out.writeObject(wrapped.domain());//domain
        out.writeObject(wrapped.path());//path
        out.writeBoolean(wrapped.secure());//secure
        out.writeBoolean(wrapped.httpOnly());//httpOnly
        out.writeBoolean(wrapped.hostOnly());//hostOnly
        out.writeBoolean(wrapped.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt);
        // Host-only cookies are rebuilt with hostOnlyDomain, so they match only that exact host
        // and not its subdomains.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        if (secure){
            builder = builder.secure();
        }
        if (httpOnly){
            builder = builder.httpOnly();
        }
        decoded = builder.build();
    }
}
