/*
 * Turns the AARs in the aars folder into inputs that a plain JVM build can use, then drives one
 * aapt run over all of their resources. main walks the AARs in name order. The first time it meets
 * each one, gated by a .done marker, it unpacks the AAR, expands its jars into the classes folder
 * and patches its values files. On every run it gathers each AAR's res folder and package name.
 * Those gathered lists then shape the aapt command, and aapt's exit code decides whether the build
 * goes on.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin in generate-sources (java AarTool.java BASEDIR TARGET).
 * Maven puts nothing of an AAR on the classpath: this unpacks each AAR that copy-dependencies left in
 * TARGET/aars, puts its classes.jar and libs/*.jar into TARGET/classes, and runs Debian's aapt over the
 * app's res and every AAR's res, so that R (final ids) lands in TARGET/generated-sources/r and the
 * resource table in TARGET/resources.ap_ for Robolectric.
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path aars = target.resolve("aars"), classes = target.resolve("classes");
        Files.createDirectories(classes);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        // Only names ending in .aar are taken. Sorting fixes the order of the -S folders, so aapt
        // gets the same input from build to build.
        File[] files = aars.toFile().listFiles((d, n) -> n.endsWith(".aar"));
        Arrays.sort(files);
        for (File aar : files) {
            Path dir = aars.resolve(aar.getName().replace(".aar", ""));
            // The marker is written only after unpacking, jar expansion and patching all finish,
            // so an AAR that failed partway is redone in full on the next run.
            if (!Files.exists(dir.resolve(".done"))) {
                unzip(aar.toPath(), dir);
                for (Path jar : jars(dir)) unzip(jar, classes);
                fixIds(dir.resolve("res"));
                Files.createFile(dir.resolve(".done"));
            }
            // This is gathered even for AARs unpacked by an earlier run, because every aapt call
            // needs the full list of folders.
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
            Path rtxt = dir.resolve("R.txt");
            // Only AARs with a non-empty R.txt give their package. The TreeSet sorts the names and
            // drops duplicates, so two AARs sharing one package add it once.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find()) packages.add(m.group(1));
            }
        }
        // Written as a colon-separated list, the same string passed to --extra-packages below; an
        // empty set writes an empty file.
        Files.write(target.resolve("extra-packages.txt"), String.join(":", packages).getBytes(StandardCharsets.UTF_8));
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -f overwrites earlier outputs and -m makes the package folders under the -J folder. The
        // app's own res is the first -S folder, ahead of all AAR folders.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        cmd.addAll(Arrays.asList("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        // A non-zero exit throws, so main ends with an exception and the build step fails.
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
    }

    /**
     * Lists classes.jar first, then each jar in libs. All of them are expanded into the same
     * classes folder, so a class file found in two jars ends up as the copy from the jar expanded
     * last.
     */
    static List<Path> jars(Path dir) throws IOException {
        List<Path> out = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) out.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) { for (Path j : s) out.add(j); }
        }
        return out;
    }

    /** Android 10's aapt reads no bare {@code <id name="x"/>} in values files of newer AARs. */
    static void fixIds(Path res) throws IOException {
        // AARs without resources have no res folder and are left alone.
        if (!Files.isDirectory(res)) return;
        try (DirectoryStream<Path> values = Files.newDirectoryStream(res, "values*")) {
            for (Path v : values) {
                try (DirectoryStream<Path> xs = Files.newDirectoryStream(v, "*.xml")) {
                    for (Path x : xs) {
                        String s = new String(Files.readAllBytes(x), StandardCharsets.UTF_8);
                        // Example: <id name="x"/> becomes <item type="id" name="x"/>, and a
                        // closing </id> becomes </item>. Only folders whose names start with
                        // values are scanned.
                        String t = s.replaceAll("<id name=", "<item type=\"id\" name=").replace("</id>", "</item>");
                        // The file is written back only when something changed.
                        if (!t.equals(s)) Files.write(x, t.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip.toFile()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path falls outside the target folder are skipped, and
                // so are all META-INF entries.
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to) || e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                // Parent folders are made for each file because an archive need not list its
                // folders as entries.
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
