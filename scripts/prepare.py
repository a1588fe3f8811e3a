"""Build step run by Maven at generate-sources (see pom.xml).

1. Links the files of src/main/java that holdout.txt does not name into target/src-in.
2. Unpacks each AAR's classes (and libs/*.jar) onto the class path, and its resources.
3. Links the app's and the AARs' resources with Debian's aapt: R.java for the app, a small R
   for each library package whose code reads its own R, and target/resources.ap_ for Robolectric.
"""
import os, re, shutil, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
APP = "com.belvidor.akiyama"
TEST_ONLY = ("monitor-", "espresso-idling-resource-")


def link_sources():
    held = set()
    for line in open(os.path.join(base, "holdout.txt"), encoding="utf-8"):
        line = line.split("#", 1)[0].strip()
        if line:
            held.add(line)
    out = os.path.join(target, "src-in")
    shutil.rmtree(out, ignore_errors=True)
    for root in ("src/main/java", "stubs/src"):
        top = os.path.join(base, root)
        for d, _, files in os.walk(top):
            for f in files:
                path = os.path.join(d, f)
                rel = os.path.relpath(path, top)
                if root == "src/main/java" and rel in held:
                    continue
                dest = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(path, dest)


def unpack_aars():
    """Returns [(package, res folder)] of the AARs."""
    aars = os.path.join(target, "aars")
    libs = []
    stamp = os.path.join(target, "aar-res", "unpacked")
    done = os.path.exists(stamp) and open(stamp).read() == "\n".join(sorted(os.listdir(aars)))
    for name in sorted(os.listdir(aars)):
        if done:
            res = os.path.join(target, "aar-res", name, "res")
            package = open(os.path.join(target, "aar-res", name, "package")).read()
            libs.append((package, res if os.path.isdir(res) else None))
            continue
        classes = os.path.join(target, "test-classes" if name.startswith(TEST_ONLY) else "classes")
        with zipfile.ZipFile(os.path.join(aars, name)) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    jar = os.path.join(target, "aar-jars", name + "-" + os.path.basename(entry))
                    os.makedirs(os.path.dirname(jar), exist_ok=True)
                    with open(jar, "wb") as f:
                        f.write(z.read(entry))
                    with zipfile.ZipFile(jar) as j:
                        for c in j.namelist():
                            if not c.endswith("/") and not c.endswith("module-info.class"):
                                j.extract(c, classes)
            package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
            res = os.path.join(target, "aar-res", name)
            shutil.rmtree(res, ignore_errors=True)
            os.makedirs(res)
            with open(os.path.join(res, "package"), "w") as f:
                f.write(package)
            for entry in z.namelist():
                if entry.startswith("res/") and not entry.endswith("/"):
                    z.extract(entry, res)
            if os.path.isdir(os.path.join(res, "res")):
                fix_res(os.path.join(res, "res"))
                libs.append((package, os.path.join(res, "res")))
            elif not name.startswith(TEST_ONLY):
                libs.append((package, None))
    with open(stamp, "w") as f:
        f.write("\n".join(sorted(os.listdir(aars))))
    return libs


ENUM_ATTRS = set()
ATTR = r'<attr\b[^>]*?\bname="([\w:.]+)"[^>]*?(?:/>|>.*?</attr>)'


def fix_res(res):
    """Rewrites what aapt1 rejects in modern AAR resources."""
    macros, files = {}, []
    for d in sorted(os.listdir(res)):
        for f in sorted(os.listdir(os.path.join(res, d))):
            if f.endswith(".xml"):
                path = os.path.join(res, d, f)
                text = open(path, encoding="utf-8").read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2)
                files.append((d, path, text))
    for d, path, text in files:
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        for _ in range(3):
            t = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], t)
        if d.startswith("layout"):
            t = t.replace('"@id/', '"@+id/')
        if d.startswith("values"):
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<id name="([^"]+)">([^<]*)</id>', r'<item type="id" name="\1">\2</item>', t)
            t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', t)
            parts = re.split(r"(<declare-styleable.*?</declare-styleable>)", t, flags=re.S)
            t = "".join(fix_styleable(x) if x.startswith("<declare-styleable") else
                        re.sub(ATTR, lambda m: "" if once_enum(m) else m.group(0), x, flags=re.S)
                        for x in parts)
        if t != text:
            open(path, "w", encoding="utf-8").write(t)


def once_enum(m):
    """True for an enum or flag attr that an earlier AAR defined already (exoplayer-ui and media3-ui both do)."""
    if "<enum" not in m.group(0) and "<flag" not in m.group(0):
        return False
    if m.group(1) in ENUM_ATTRS:
        return True
    ENUM_ATTRS.add(m.group(1))
    return False


def fix_styleable(block):
    seen = set()

    def one(a):
        name = a.group(1)
        if name in seen:
            return ""
        seen.add(name)
        if name.startswith("android:") or once_enum(a):
            return '<attr name="%s"/>' % name
        return a.group(0)

    return re.sub(ATTR, one, block, flags=re.S)


def aapt(libs):
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
           "-I", os.path.join(target, "framework", "framework.jar"),
           "-J", gen, "-F", os.path.join(target, "resources.ap_"),
           "-S", os.path.join(base, "src/main/res")]
    # The first -S wins where two AARs name the same resource: media3-ui and exoplayer-ui both have
    # exo_player_view, and the app's PlayerView is media3's (its StyledPlayerView has its own names).
    for _, res in sorted(libs, key=lambda lib: "media3-ui-" not in (lib[1] or "")):
        if res:
            cmd += ["-S", res]
    subprocess.run(cmd, check=True)
    path = os.path.join(gen, *APP.split("."), "R.java")
    text = open(path, encoding="utf-8").read().replace("public static final class", "public static class")
    open(path, "w", encoding="utf-8").write(text)
    kinds = re.findall(r"public static class (\w+)", text)
    for package in sorted({p for p, _ in libs} - {APP}):
        d = os.path.join(gen, *package.split("."))
        os.makedirs(d, exist_ok=True)
        body = "".join("  public static class %s extends %s.R.%s {}\n" % (k, APP, k) for k in kinds)
        with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as f:
            f.write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))


link_sources()
aapt(unpack_aars())
