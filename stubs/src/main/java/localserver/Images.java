// Part of the stand-in servers for the app's remote hosts (see LocalServers): the pictures that
// their answers link to (avatars, service photos, logos), each a plain square of one colour that
// its name picks; the weather card's picture is a dark blue, under the card's white text.
package localserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Images {
    private Images() {
    }

    static byte[] png(String name) throws IOException {
        int hash = name.hashCode();
        int rgb = name.startsWith("/img/weather") ? 0x2f5f8f : 0x404040 | (hash & 0xbfbfbf);
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
