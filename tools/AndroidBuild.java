/*
 * Runs its steps in a fixed order from main: unpack the library archives, compile and link
 * resources with aapt2, stage the sources, then prune the generated R files. A stamp under
 * target/aapt holds the sorted AAR names, so target/classes and the merged service files are
 * rebuilt only when that list changes. Each AAR's unpack directory and compiled resource zip are
 * reused across runs. unzip, deleteTree and run are shared helpers, and run stops the build on any
 * tool failure.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin) before the compilers: Maven puts no AAR on a class
 * path, so this unpacks each library AAR's classes.jar and libs/*.jar into target/classes, then
 * links the app's resources with the libraries' resources through Debian's aapt2 into
 * target/app.apk (read by Robolectric) and writes the libraries' R classes. The app's own R and the
 * library R classes committed under src/main/java are kept, never generated again. Last, it
 * copies src/main/java, less the files on the pending list (pending.txt), into target/main-src,
 * which the compilers read.
 * Usage: java tools/AndroidBuild.java <target dir>
 */
public class AndroidBuild {
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        Path aars = target.resolve("aars");
        Path classes = target.resolve("classes");
        Path work = target.resolve("aapt");
        Path gen = target.resolve("generated-sources/aapt");
        Files.createDirectories(classes);
        Files.createDirectories(work);
        // kapt's outputs of an earlier build would be compiled twice beside this build's.
        deleteTree(target.resolve("kapt"));
        deleteTree(target.resolve("generated-sources/kapt"));

        List<Path> aarFiles;
        try (Stream<Path> s = Files.list(aars)) {
            // Sorting keeps the unpack order, and so the package list and overlay order, the same
            // from run to run.
            aarFiles = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Set<String> names = aarFiles.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        Map<String, StringBuilder> services = new TreeMap<>();
        List<String> packages = new ArrayList<>();
        List<Path> flats = new ArrayList<>();
        // Unpack again (into a fresh target/classes) whenever the set of AARs changed.
        Path stamp = work.resolve("unpacked.stamp");
        // For example, a.aar and b.aar give "a.aar\nb.aar\n", the same text that is written to the
        // stamp once unpacking ends.
        String aarList = String.join("\n", names.stream().sorted().collect(Collectors.toList())) + "\n";
        boolean unpack = !Files.exists(stamp) || !Files.readString(stamp).equals(aarList);
        // Clearing target/classes first means classes from an AAR that left the set do not stay
        // behind.
        if (unpack) deleteTree(classes);
        for (Path aar : aarFiles) {
            String file = aar.getFileName().toString();
            // Strips the version and an optional lowercase suffix, so "foo-1.2.3-beta.aar" gives
            // "foo".
            String base = file.replaceAll("-[0-9][^-]*(-[a-z]+)?\\.aar$", "");
            // A plain "foo" AAR is skipped whenever some "foo-android-" AAR is also present.
            if (!base.endsWith("-android") && names.stream().anyMatch(n -> n.startsWith(base + "-android-"))) continue;
            Path dir = work.resolve(file.replace(".aar", ""));
            // A null services map copies the AAR whole; only the jars inside it get their service
            // files merged.
            if (unpack || !Files.isDirectory(dir)) unzip(aar, dir, null);
            if (unpack) {
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                        s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                // Service files of the same name from different jars are joined, each followed by
                // a newline, and written out after the loop.
                for (Path jar : jars) unzip(jar, classes, services);
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // Only the first package attribute counts, and each package is added once.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path flat = work.resolve(file.replace(".aar", "-res.zip"));
                // An existing compiled zip from an earlier run is reused as is.
                if (!Files.exists(flat)) run("aapt2", "compile", "--dir", res.toString(), "-o", flat.toString());
                flats.add(flat);
            }
        }
        if (unpack) {
            for (Map.Entry<String, StringBuilder> e : services.entrySet()) {
                Path p = classes.resolve(e.getKey());
                Files.createDirectories(p.getParent());
                Files.writeString(p, e.getValue().toString());
            }
            Files.writeString(stamp, aarList);
        }

        // The AARs are deleted only after every one of them has been read.
        for (Path aar : aarFiles) Files.delete(aar);

        Path appFlat = work.resolve("app-res.zip");
        // The app's resources are always compiled again, since src/main/res is edited between
        // builds.
        Files.deleteIfExists(appFlat);
        run("aapt2", "compile", "--dir", "src/main/res", "-o", appFlat.toString());
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-I", target.resolve("android-link.jar").toString(),
                "--manifest", "src/main/AndroidManifest.xml", "-o", target.resolve("app.apk").toString(),
                "--java", gen.toString(), "--auto-add-overlay", "--no-version-vectors"));
        // Each library package gets its own R class from the same link.
        if (!packages.isEmpty()) {
            link.add("--extra-packages");
            link.add(String.join(":", packages));
        }
        link.add(appFlat.toString());
        // Library resources go in as -R overlays after the app's own compiled resources.
        for (Path f : flats) {
            link.add("-R");
            link.add(f.toString());
        }
        run(link.toArray(new String[0]));

        // The sources the compilers read: src/main/java less the pending list.
        Path src = Paths.get("src/main/java");
        Path staged = target.resolve("main-src");
        Set<String> pending = new HashSet<>();
        // Only the first whitespace-separated token of a line counts, and it must match a path
        // such as src/main/java/a/B.kt exactly as Files.walk prints it.
        for (String line : Files.readAllLines(Paths.get("pending.txt"))) {
            if (!line.isBlank() && !line.startsWith("#")) pending.add(line.split("\\s+")[0]);
        }
        deleteTree(staged);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                if (pending.contains(p.toString())) continue;
                Path to = staged.resolve(src.relativize(p));
                Files.createDirectories(to.getParent());
                Files.copy(p, to);
            }
        }

        // Keep the R classes committed under src/main/java: drop the generated copies.
        try (Stream<Path> s = Files.walk(Paths.get("src/main/java"))) {
            // A committed src/main/java/com/x/R.java removes gen/com/x/R.java.
            for (Path r : s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                Files.deleteIfExists(gen.resolve(Paths.get("src/main/java").relativize(r)));
            }
        }
    }

    /**
     * A res folder holding only empty directories is not passed to aapt2.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void unzip(Path zip, Path out, Map<String, StringBuilder> services) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                // Jar signature files are dropped because they would not match classes merged from
                // many jars.
                if (e.isDirectory() || name.endsWith("module-info.class") || name.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
                if (services != null && name.startsWith("META-INF/services/")) {
                    String text = new String(in.readAllBytes());
                    services.computeIfAbsent(name, k -> new StringBuilder()).append(text).append('\n');
                    continue;
                }
                Path p = out.resolve(name).normalize();
                // An entry whose normalized path leaves the output directory is skipped.
                if (!p.startsWith(out)) continue;
                Files.createDirectories(p.getParent());
                // With REPLACE_EXISTING, a later jar's file overwrites an earlier jar's file of
                // the same name.
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes children before their parent directory.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void run(String... cmd) throws Exception {
        // inheritIO sends the tool's output to the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
