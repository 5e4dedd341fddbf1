package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class MessagesTest {

    @Test
    public void frequencyLabelIsFormattedWithItsParts() {
        // The parts fill the placeholders of message 22 in order.
        assertEquals("98.5 MHz", Messages.format(22, new String[] {"98", "5"}));
        assertEquals("OK", Messages.get(70));
        // An unknown key gives the text "ErR".
        assertEquals("ErR", Messages.get(9999));
    }
}
