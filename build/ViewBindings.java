// Build step (run by build/android.sh): writes the view binding classes of the app's layouts, in
// the shape that Android's view binding generates: one class a layout, a field for each view with
// an id (an <include> with an id gives the included layout's binding), inflate and bind.
// Usage: java build/ViewBindings.java LAYOUT_DIR OUTPUT_DIR
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Each entry of LAYOUT_DIR is parsed as XML, so every file there must be a layout. A run writes or
 * overwrites one Java source per layout, and the layouts are independent of one another, so their
 * order does not matter.
 */
public class ViewBindings {
    /**
     * The package is used three ways: it names the output folders, it is the package of the
     * generated classes, and it is the package whose R class they import.
     */
    static final String PACKAGE = "com.melretix.business_card_templates";
    /**
     * This namespace URI is needed because android:id is read with getAttributeNS. That only works
     * when the parser is namespace-aware.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        // The output path mirrors the package. For example, OUTPUT_DIR becomes
        // OUTPUT_DIR/com/melretix/business_card_templates/databinding.
        Path out = Path.of(args[1], (PACKAGE + ".databinding").replace('.', '/'));
        Files.createDirectories(out);
        // Files.list does not descend into subfolders. The try-with-resources closes the directory
        // stream even when a layout fails to parse, and that failure ends the run.
        try (var layouts = Files.list(Path.of(args[0]))) {
            for (Path layout : (Iterable<Path>) layouts::iterator) write(layout, out);
        }
    }

    /**
     * Splits on underscores and skips empty parts, so doubled or leading underscores add nothing.
     * It upper-cases the first letter of each part and keeps the rest as written. With upper
     * false, only the very first letter is lower-cased. For example, activity_main with true gives
     * ActivityMain, btn_create with false gives btnCreate, and inputName stays inputName.
     */
    static String camel(String name, boolean upper) {
        StringBuilder s = new StringBuilder();
        for (String part : name.split("_")) {
            if (part.isEmpty()) continue;
            s.append(s.length() == 0 && !upper ? part.substring(0, 1).toLowerCase() : part.substring(0, 1).toUpperCase());
            s.append(part.substring(1));
        }
        return s.toString();
    }

    /**
     * DOM returns an empty string for a missing attribute, and that case becomes null. Otherwise
     * everything up to the first slash is dropped, so @+id/btnCreate gives btnCreate.
     */
    static String id(Element view) {
        String id = view.getAttributeNS(ANDROID, "id");
        return id.isEmpty() ? null : id.substring(id.indexOf('/') + 1);
    }

    static String type(Element view) {
        String tag = view.getTagName();
        if (tag.equals("include")) return camel(view.getAttribute("layout").replace("@layout/", ""), true) + "Binding";
        if (tag.contains(".")) return tag;
        return (List.of("View", "ViewStub", "SurfaceView", "TextureView").contains(tag) ? "android.view." : "android.widget.") + tag;
    }

    /**
     * Walks depth-first in document order, so fields, constructor parameters and lookups all
     * follow the layout's order. The root counts too when it has an id. A fragment element is not
     * added, but its children are still visited.
     */
    static void collect(Element view, List<Element> views) {
        if (id(view) != null && !view.getTagName().equals("fragment")) views.add(view);
        for (Node n = view.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) collect((Element) n, views);
        }
    }

    static void write(Path layout, Path out) throws Exception {
        var factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getAttributeNS would find no android:id, and the binding
        // would get no fields.
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(layout.toFile()).getDocumentElement();
        // The file name is used both for R.layout and for the class name. So activity_main.xml
        // yields R.layout.activity_main and ActivityMainBinding.
        String name = layout.getFileName().toString().replace(".xml", "");
        String cls = camel(name, true) + "Binding", rootType = type(root);
        List<Element> views = new ArrayList<>();
        collect(root, views);
        // One builder each for field declarations, constructor parameters, assignments, lookups
        // inside bind, and constructor arguments. The parameters and the arguments are appended in
        // the same loop, so they line up by position.
        StringBuilder fields = new StringBuilder(), params = new StringBuilder(), assign = new StringBuilder();
        StringBuilder find = new StringBuilder(), args = new StringBuilder();
        for (Element view : views) {
            String field = camel(id(view), false), type = type(view);
            fields.append("    public final ").append(type).append(' ').append(field).append(";\n");
            params.append(", ").append(type).append(' ').append(field);
            assign.append("        this.").append(field).append(" = ").append(field).append(";\n");
            args.append(", ").append(field);
            // A root with an id is the bound view itself. It is cast from rootView instead of
            // being looked up, because findViewById on the root would only search from there
            // anyway.
            if (view == root) {
                find.append("        ").append(type).append(' ').append(field).append(" = (").append(type).append(") rootView;\n");
                continue;
            }
            // For every other view, bind looks the id up under the root and throws with the id if
            // the view is absent. An include is wrapped by its own binding's bind, and a plain
            // view is cast to its type.
            String found = "rootView.findViewById(R.id." + id(view) + ")";
            find.append("        View ").append(field).append("View = ").append(found).append(";\n")
                .append("        if (").append(field).append("View == null) throw new NullPointerException(\"Missing required view with ID: ")
                .append(id(view)).append("\");\n")
                .append("        ").append(type).append(' ').append(field).append(" = ")
                .append(view.getTagName().equals("include") ? type + ".bind(" + field + "View)" : "(" + type + ") " + field + "View")
                .append(";\n");
        }
        // The three-argument inflate always inflates detached and only then adds the view to the
        // parent. This way bind receives the layout's own root rather than the parent. When
        // attachToParent is true, the parent must not be null.
        String source = "package " + PACKAGE + ".databinding;\n\n"
            + "import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n"
            + "import " + PACKAGE + ".R;\n\n"
            + "public final class " + cls + " implements androidx.viewbinding.ViewBinding {\n"
            + "    private final " + rootType + " rootView;\n" + fields
            + "\n    private " + cls + "(" + rootType + " rootView" + params + ") {\n        this.rootView = rootView;\n" + assign + "    }\n\n"
            + "    @Override\n    public " + rootType + " getRoot() {\n        return rootView;\n    }\n\n"
            + "    public static " + cls + " inflate(LayoutInflater inflater) {\n        return inflate(inflater, null, false);\n    }\n\n"
            + "    public static " + cls + " inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n"
            + "        View root = inflater.inflate(R.layout." + name + ", parent, false);\n"
            + "        if (attachToParent) parent.addView(root);\n        return bind(root);\n    }\n\n"
            + "    public static " + cls + " bind(View rootView) {\n" + find
            + "        return new " + cls + "((" + rootType + ") rootView" + args + ");\n    }\n}\n";
        // The file name matches the public class name, as Java requires.
        Files.writeString(out.resolve(cls + ".java"), source);
    }
}
