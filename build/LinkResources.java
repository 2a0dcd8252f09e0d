// Build step, run by exec-maven-plugin in generate-sources: Maven puts no AAR on a class path, so
// this unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}, puts their
// classes into target/classes (test AARs: target/test-classes), and links the app's resources with
// theirs through Debian's aapt, which writes R for the app and each library and target/resources.ap_.

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LinkResources {

    /**
     * Runs with the Maven target directory as its only argument. It unpacks every AAR first,
     * gathering the res directories and package names of main-scope libraries, and only then
     * builds and runs one aapt command from those lists.
     */
    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]);
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (String scope : new String[] {"main", "test"}) {
            File[] aars = target.resolve("aar").resolve(scope).toFile().listFiles();
            // listFiles gives null when the directory does not exist, for example when no AAR of
            // that scope was copied, so that scope is skipped.
            if (aars == null) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            for (File aar : aars) {
                // The test scope repeats the main AARs; only the test ones are unpacked there.
                if (scope.equals("test") && target.resolve("aar/main").resolve(aar.getName()).toFile().exists()) continue;
                // Each AAR unpacks into its own directory named after its file, so the res folders
                // of two libraries never mix.
                Path dir = target.resolve("aar-unpacked").resolve(aar.getName());
                unzip(aar.toPath(), dir);
                List<Path> jars = new ArrayList<>();
                jars.add(dir.resolve("classes.jar"));
                // Jars under libs/ are unpacked into the same class directory as classes.jar.
                File[] libs = dir.resolve("libs").toFile().listFiles();
                if (libs != null) for (File lib : libs) jars.add(lib.toPath());
                for (Path jar : jars) {
                    // classes.jar can be absent from an AAR. Files from a later jar replace
                    // same-named files from an earlier one, because unzip copies with
                    // REPLACE_EXISTING.
                    if (Files.exists(jar)) unzip(jar, classes);
                }
                Path res = dir.resolve("res");
                // Only main-scope libraries have their resources linked; test AARs contribute
                // classes alone.
                if (scope.equals("main") && Files.isDirectory(res)) {
                    resDirs.add(res.toString());
                    // The package attribute of the library manifest names the package whose R
                    // class aapt also writes. When no match is found, the library's resources are
                    // still linked, but its package is left out of --extra-packages.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        Path rDir = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(rDir);
        // -f overwrites earlier output and -m puts the R sources into package directories under
        // -J. --auto-add-overlay lets the later -S directories add resources that the app's own
        // res lacks; the app's directory comes first.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        cmd.addAll(List.of("-A", "src/main/assets",
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", rDir.toString(),
                "--extra-packages", String.join(":", packages),
                "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to the build log, and waitFor blocks until the process
        // exits.
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);
    }

    private static void unzip(Path zip, Path to) throws IOException {
        try (ZipFile zf = new ZipFile(zip.toFile())) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                Path out = to.resolve(e.getName()).normalize();
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                    continue;
                }
                // Parent directories are created here because a file entry need not follow an
                // entry for its directory.
                Files.createDirectories(out.getParent());
                try (InputStream in = zf.getInputStream(e)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
