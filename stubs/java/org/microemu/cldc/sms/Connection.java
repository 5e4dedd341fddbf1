/*
 * Stand-in for SMS sending, where the emulator's Connector looks up the "sms" protocol, put ahead
 * of the emulator's own (whose methods do nothing) on the run and test classpath. The phone would
 * send the message; here each text message sent is written down as one line "address<TAB>text"
 * in the file sms.txt in the user's home folder.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String to) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only text messages are sent");
        }
        final String[] fields = {to, null};
        return new TextMessage() {
            public String getAddress() {
                return fields[0];
            }

            public void setAddress(String a) {
                fields[0] = a;
            }

            public Date getTimestamp() {
                return null;
            }

            public String getPayloadText() {
                return fields[1];
            }

            public void setPayloadText(String text) {
                fields[1] = text;
            }
        };
    }

    public int numberOfSegments(Message m) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("receiving is not supported");
    }

    public synchronized void send(Message m) throws IOException {
        TextMessage t = (TextMessage) m;
        Writer w = new OutputStreamWriter(new FileOutputStream(System.getProperty("user.home") + "/sms.txt", true), "UTF-8");
        try {
            w.write(t.getAddress() + "\t" + t.getPayloadText() + "\n");
        } finally {
            w.close();
        }
    }

    public void setMessageListener(MessageListener l) throws IOException {
    }

    public void close() throws IOException {
    }
}
