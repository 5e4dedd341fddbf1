package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

import org.junit.Test;

public class PlatformLinkActionTest {

    @Test
    public void smsLinksAreSentAndUnopenableLinksFail() {
        final Vector calls = new Vector();
        Platform platform = (Platform) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {Platform.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] args) throws Throwable {
                        calls.addElement(m.getName() + Arrays.asList(args));
                        // Every platformRequest fails, so a link that needs it cannot be opened.
                        if (m.getName().equals("platformRequest")) throw new ConnectionNotFoundException();
                        return Boolean.TRUE;
                    }
                });
        VariableResolver none = new VariableResolver() {
            public TextInputField resolve(String name) {
                return null;
            }
        };
        // An sms link goes to openLink with its number and body and gives 0.
        assertEquals(0, new PlatformLinkAction("sms:12345?body=hi", "alt", null).process(none, "go", null, platform));
        // Any other link goes through platformRequest, and its failure gives 2.
        assertEquals(2, new PlatformLinkAction("http://127.0.0.1/x", "alt", null).process(none, "go", null, platform));
        // Both calls are recorded with their arguments, in order.
        assertEquals("[openLink[12345, hi], platformRequest[http://127.0.0.1/x]]", calls.toString());
    }
}
