package com.uc.searchbox.update.pb;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class Upgrade {
    static GeneratedMessage.FieldAccessorTable fieldAccessorTable;
    static GeneratedMessage.FieldAccessorTable upgradeAccessorTable;
    static GeneratedMessage.FieldAccessorTable componentAccessorTable;
    static GeneratedMessage.FieldAccessorTable verCodeAccessorTable;
    static GeneratedMessage.FieldAccessorTable verNameAccessorTable;
    static GeneratedMessage.FieldAccessorTable extraAccessorTable;
    static GeneratedMessage.FieldAccessorTable nestedAccessorTable;
    static GeneratedMessage.FieldAccessorTable itemAccessorTable;
    static Descriptors.Descriptor fieldDescriptor;
    static Descriptors.Descriptor upgradeDescriptor;
    static Descriptors.Descriptor verCodeDescriptor;
    static Descriptors.Descriptor verNameDescriptor;
    static Descriptors.Descriptor extraDescriptor;
    static Descriptors.Descriptor nestedDescriptor;
    static Descriptors.Descriptor itemDescriptor;
    static Descriptors.Descriptor componentDescriptor;
    static Descriptors.FileDescriptor fileDescriptor;

    static {
        // Builds the file descriptor from its serialized form
        String[] strings = {"",
                "",
                "",
                ""};
        Upgrade$DescriptorAssigner assigner = new Upgrade$DescriptorAssigner();
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(strings, new Descriptors.FileDescriptor[0], assigner);
    }

    public static Descriptors.FileDescriptor getFileDescriptor() {
        return Upgrade.fileDescriptor;
    }
}
