/*
 * Builds and decodes band protocol frames: request checksums, the default goal command, the
 * reply's day bitmap, and the band code in a user reply. Bluetooth frames are 16 bytes; the cable
 * frame adds a 0x5A header, making it 17.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.garvitor.ibody.model.device.dto.DeviceMsgReqDataDistributed;
import com.garvitor.ibody.model.device.dto.DeviceMsgReqSetGoal;
import com.garvitor.ibody.model.device.usb.UsbMsgReqGetUser;
import com.garvitor.ibody.model.device.usb.UsbMsgReqSetGoal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Frames of the band protocol: checksums, the goal field, the day mask, the band's code. */
@RunWith(RobolectricTestRunner.class)
public class DeviceProtocolTest {

  @Test
  public void framesEndWithLowByteOfTheSumAndCarryTheGoalInBase100() {
    byte[] ble = new DeviceMsgReqSetGoal().getCommand();
    // The default goal command starts 0x0B, 0, 80, 0, and the remaining bytes up to the checksum
    // are zero.
    assertArrayEquals(new byte[] {0x0B, 0, 80, 0}, java.util.Arrays.copyOf(ble, 4));
    // The checksum is the low byte of the sum of all earlier bytes: 0x0B + 80 = 91.
    assertEquals((byte) (0x0B + 80), ble[15]);
    byte[] usb = new UsbMsgReqSetGoal().getCommand();
    assertEquals(17, usb.length);
    assertEquals(0x5A, usb[0]);
    // The header byte joins the sum: 0x5A + 0x0B + 80 = 181, which fits in one unsigned byte at
    // index 16.
    assertEquals((byte) (0x5A + 0x0B + 80), usb[16]);
  }

  @Test
  public void dayMaskListsDaysAscendingFromToday() {
    byte[] reply = new byte[16];
    reply[0] = 0x46;
    reply[1] = (byte) 0x80; // day 31
    // Byte 4 carries days 0 to 7 and byte 1 carries days 24 to 31, so bits 0 and 2 here and bit 7
    // above decode to days 0, 2 and 31, listed in ascending order.
    reply[4] = 0x05; // days 0 and 2
    assertEquals("[0, 2, 31]", new DeviceMsgReqDataDistributed().decode(reply).hasDataDays.toString());
  }

  @Test
  public void bandCodeIsTheHexOfSixBytes() {
    byte[] reply = new byte[17];
    reply[1] = 0x42;
    byte[] code = {0x01, 0x01, 0x70, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3};
    // The six code bytes sit at offsets 7 to 12 of the 17-byte reply, and the decoded code is
    // their hex string. The test upper-cases it so the comparison does not depend on the case the
    // decoder uses.
    System.arraycopy(code, 0, reply, 7, 6);
    assertEquals("010170A1B2C3", new UsbMsgReqGetUser().decode(reply).deviceCode.toUpperCase());
  }
}
