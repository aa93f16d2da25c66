/*
 * Stand-in for the host's PDF renderer, which Robolectric lacks: android.graphics.pdf.PdfDocument
 * has no native side there, so its native methods are shadowed here. Registered for every run in
 * src/test/resources/robolectric.properties. A page's canvas has the PageInfo's size (Robolectric's
 * default legacy canvas), and writeTo writes a minimal valid PDF: one empty page of that size for
 * each finished page. What is drawn on the canvas is not rendered.
 */
package com.melretix.business_card_templates.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private static final AtomicLong nextDocument = new AtomicLong();
    /** Finished page sizes, and the open page's size, of each open document. */
    private static final Map<Long, List<int[]>> finishedPages = new ConcurrentHashMap<>();
    private static final Map<Long, int[]> openPage = new ConcurrentHashMap<>();

    @RealObject private PdfDocument realDocument;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        PdfDocument.Page page = reflector(PdfDocumentReflector.class, realDocument).startPage(pageInfo);
        ShadowLegacyCanvas canvas = Shadow.extract(page.getCanvas());
        canvas.setWidth(pageInfo.getPageWidth());
        canvas.setHeight(pageInfo.getPageHeight());
        return page;
    }

    @Implementation
    protected long nativeCreateDocument() {
        long document = nextDocument.incrementAndGet();
        finishedPages.put(document, new ArrayList<>());
        return document;
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        openPage.put(document, new int[] {width, height});
        // The page's canvas is one of Robolectric's legacy canvases.
        return reflector(CanvasReflector.class).nInitRaster(0);
    }

    @Implementation
    protected void nativeFinishPage(long document) {
        finishedPages.get(document).add(openPage.remove(document));
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        List<int[]> pages = finishedPages.get(document);
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(i + 3).append(" 0 R ");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        for (int[] size : pages) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + size[0] + " " + size[1] + "] >>");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\n")
            .append("startxref\n").append(start).append("\n%%EOF\n");
        out.write(pdf.toString().getBytes(StandardCharsets.US_ASCII));
    }

    @Implementation
    protected void nativeClose(long document) {
        finishedPages.remove(document);
        openPage.remove(document);
    }

    @ForType(Canvas.class)
    interface CanvasReflector {
        @Static
        long nInitRaster(long bitmapHandle);
    }

    @ForType(PdfDocument.class)
    interface PdfDocumentReflector {
        @Direct
        PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo);
    }
}
