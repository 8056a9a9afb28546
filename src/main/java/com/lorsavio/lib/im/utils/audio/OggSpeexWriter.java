package com.lorsavio.lib.im.utils.audio;

import com.lorsavio.utils.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

public class OggSpeexWriter extends OggPageBuilder {
    public final String tag = "OggSpeexWriter";
    public int mode;
    public int sampleRate;
    public int channels;
    public int framesPerPacket;
    public boolean vbr;
    public OutputStream output;
    public int serialNumber;
    public byte[] pageBuffer;
    public int pageDataLength;
    public byte[] segmentTable;
    public int segmentCount;
    public int pageSequence;
    public int packetsInPage;
    public long granulePosition;

    public final void flushPage(boolean eos) throws IOException {
        byte[] header = buildPageHeader(eos ? 4 : 0, this.granulePosition, this.serialNumber, this.pageSequence++,
                this.packetsInPage, this.segmentTable);
        int crc = OggCrc.updateCrc(0, header, 0, header.length);
        crc = OggCrc.updateCrc(crc, this.pageBuffer, 0, this.pageDataLength);
        writeInt(header, 22, crc);
        this.output.write(header);
        this.output.write(this.pageBuffer, 0, this.pageDataLength);
        this.pageDataLength = (this.segmentCount = this.packetsInPage = 0);
    }

    public void openFile(File f) throws FileNotFoundException {
        f.delete();
        this.output = new FileOutputStream(f);
    }

    public void openPath(String path) throws FileNotFoundException {
        openFile(new File(path));
    }

    public final void setFormat(int mode, int sampleRate, int channels,
                             int nframes, boolean vbr /* variable bit rate */) {
        this.mode = mode;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.framesPerPacket = nframes;
        this.vbr = vbr;
    }

    public void writeHeaders(String comment) throws IOException {
        byte[] page = buildPageHeader(2, 0L, this.serialNumber, this.pageSequence++, 1,
                new byte[]{80});
        byte[] head = buildSpeexHeader(this.sampleRate, this.mode, this.channels, this.vbr,
                this.framesPerPacket);

        int crc = OggCrc.updateCrc(0, page, 0, page.length);
        crc = OggCrc.updateCrc(crc, head, 0, head.length);
        writeInt(page, 22, crc);

        this.output.write(page);
        this.output.write(head);

        page = buildPageHeader(0, 0L, this.serialNumber, this.pageSequence++, 1,
                new byte[]{(byte) (comment.length() + 8)});
        head = buildSpeexComment(comment);

        crc = OggCrc.updateCrc(0, page, 0, page.length);
        crc = OggCrc.updateCrc(crc, head, 0, head.length);
        writeInt(page, 22, crc);

        this.output.write(page);
        this.output.write(head);
    }

    public void writePacket(byte[] data, int offset, int len)
            throws IOException {
        DebugLog.debug("OggSpeexWriter","**************************data="+data.toString()+" len="+len);
        if (len <= 0) {
            return;
        }

        if (this.packetsInPage > 250) {
            flushPage(false);
        }

        System.arraycopy(data, offset, this.pageBuffer, this.pageDataLength,
                len);

        this.pageDataLength += len;
        this.segmentTable[(this.segmentCount++)] = ((byte) len);
        this.packetsInPage += 1;

        this.granulePosition += this.framesPerPacket
                * (this.mode == 2 ? 640 : this.mode == 1 ? 320 : 160);
    }

    public void finish() throws IOException {
        flushPage(true);
        this.output.close();
    }

    public OggSpeexWriter() {
        if (0 == this.serialNumber) {
            Random rand = new Random();
            this.serialNumber = rand.nextInt();
        }

        this.pageBuffer = new byte[65565];
        this.pageDataLength = 0;

        this.segmentTable = new byte[255];
        this.segmentCount = 0;

        this.pageSequence = 0;
        this.packetsInPage = 0;
        this.granulePosition = 0L;
    }

    public OggSpeexWriter(int mode, int sampleRate, int channels, int nframes,
                          boolean vbr) {
        this();
        setFormat(mode, sampleRate, channels, nframes, vbr);
    }
}
