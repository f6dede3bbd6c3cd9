// Stand-in for the self-update host (UpgradeRequestTask's "upgrade/index.xhtml?from=pb_query"):
// reads the UpgParam protobuf behind the 16-byte packet header, compares the app's version with
// the newest one in the data, and answers the same header with an UpgRet: 2 (none) for a current
// app, 1 (optional) for an older one, 3 (forced) below the oldest supported version. The package
// it names is served at /apk/, a small archive whose size the answer gives.
package localserver;

import com.google.gson.JsonObject;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class UpgradeServer implements HttpCall.Route {
    private final JsonObject upgrade = Store.INSTANCE.data.getAsJsonObject("upgrade");

    @Override
    public Object answer(HttpCall call) throws Exception {
        if (call.path.startsWith("/apk/")) {
            return apk(call.path.substring(5).replaceAll("^AliSearch_|\\.apk$", ""));
        }
        if (!call.path.equals("/upgrade/index.xhtml") || call.body.length <= 16) {
            call.reply(call.body.length <= 16 ? 400 : 404, "text/plain", new byte[0]);
            return null;
        }
        String version = null;
        String product = null;
        CodedInputStream param = CodedInputStream.newInstance(call.body, 16, call.body.length - 16);
        for (int tag = param.readTag(); tag != 0; tag = param.readTag()) {
            if (tag == 10) {
                CodedInputStream pack = CodedInputStream.newInstance(param.readBytes().toByteArray());
                for (int field = pack.readTag(); field != 0; field = pack.readTag()) {
                    if (field == 26) {
                        version = pack.readString();
                    } else if (field == 66) {
                        product = pack.readString();
                    } else {
                        pack.skipField(field);
                    }
                }
            } else {
                param.skipField(tag);
            }
        }
        if (version == null) {
            call.reply(400, "text/plain", "no version".getBytes(StandardCharsets.UTF_8));
            return null;
        }
        String newest = upgrade.get("version").getAsString();
        int result = compare(version, upgrade.get("forcedBelow").getAsString()) < 0 ? 3
                : compare(version, newest) < 0 ? 1 : 2;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(call.body, 0, 16);
        CodedOutputStream out = CodedOutputStream.newInstance(body);
        out.writeInt32(1, result);
        if (result == 2) {
            out.writeString(2, "已是最新版本");
            out.writeString(8, version);
        } else {
            byte[] apk = apk(newest);
            String url = call.origin() + "/apk/" + (product != null ? product : "AliSearch") + "_" + newest + ".apk";
            out.writeString(2, "发现新版本 " + newest);
            out.writeInt32(3, 0);
            out.writeString(4, url);
            out.writeString(8, newest);
            out.writeString(9, upgrade.get(result == 3 ? "forcedDescription" : "description").getAsString());
            out.writeInt32(11, apk.length);
            out.writeString(15, "立即升级");
            out.writeString(16, result == 3 ? "退出" : "以后再说");
            out.writeString(21, url + "?mirror=1");
            out.writeString(23, Store.md5(new String(apk, StandardCharsets.ISO_8859_1)));
        }
        out.flush();
        return body.toByteArray();
    }

    /** 1.10 is newer than 1.9: the dotted parts compare as numbers. */
    static int compare(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int x = i < left.length ? number(left[i]) : 0;
            int y = i < right.length ? number(right[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static byte[] apk(String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        ZipEntry entry = new ZipEntry("version.txt");
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(("AliSearch " + version + "\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }
}
