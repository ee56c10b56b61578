#!/usr/bin/env python3
"""Makes the resolved AARs usable by a plain Maven build (exec-maven-plugin, phase generate-sources).

1. Unzips each AAR's classes.jar (and libs/*.jar) into target/classes, or target/test-classes for
   test-scoped AARs, so that kotlinc, javac and surefire see them: Maven puts no AAR on a class path.
   Each jar's META-INF/*.kotlin_module is kept under a unique name (two jars may share one name).
2. Copies each AAR's res/ to target/android/res/<aar>/, rewritten for Debian's aapt (v1, API 29):
   <macro> inlined, <id name=x/> -> <item type="id" name=x/>, duplicate <attr> in a styleable dropped,
   res folders for API > 29 dropped, android: attributes that framework-res.apk lacks dropped.
3. Runs aapt: R.java for the app package and every AAR package (--extra-packages), resources.ap_.
4. Writes com/android/tools/test_config.properties (the keys Robolectric 4.18.1 reads) in test-classes.
usage: android_prep.py BASEDIR BUILDDIR APP_PACKAGE LOCAL_REPO [MANIFEST]
If the sources already hold APP_PACKAGE's R.java, the one aapt writes is removed: aapt reads a copy of
src/main/res with a values/public.xml that pins each resource res defines to the id R.java names.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

base, build, app_pkg, repo = sys.argv[1:5]
manifest = sys.argv[5] if len(sys.argv) > 5 else os.path.join(base, "src", "main", "AndroidManifest.xml")
FRAMEWORK = os.environ.get("FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk")
AAPT = os.environ.get("AAPT", "aapt")
MAX_API = 29  # the API level of Debian's framework-res.apk
out = os.path.join(build, "android")
os.makedirs(out, exist_ok=True)

def read_list(name):
    p = os.path.join(out, name)
    if not os.path.exists(p):
        return []
    return [x for x in open(p).read().strip().split(os.pathsep) if x]

def aar_name(path):
    rel = os.path.relpath(path, repo).split(os.sep)
    group = ".".join(rel[:-3])
    return f"{group}_{rel[-3]}-{rel[-2]}"

def framework_names():
    cache = os.path.join(out, "framework-names.txt")
    if not os.path.exists(cache) or os.path.getmtime(cache) < os.path.getmtime(FRAMEWORK):
        dump = subprocess.run([AAPT, "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
        names = sorted(set(re.findall(r"spec resource 0x[0-9a-f]+ android:(\w+/[\w.]+):", dump)))
        open(cache, "w").write("\n".join(names))
    return set(open(cache).read().split())

FW = framework_names()
FW_ATTRS = {n.split("/", 1)[1] for n in FW if n.startswith("attr/")}

def unpack_classes(aar, name, dest):
    marker = os.path.join(dest, "META-INF", "aar-classes", name)
    if os.path.exists(marker) and os.path.getmtime(marker) >= os.path.getmtime(aar):
        return
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for j in jars:
            tmp = os.path.join(out, "tmp.jar")
            with open(tmp, "wb") as f:
                f.write(z.read(j))
            with zipfile.ZipFile(tmp) as cj:
                for e in cj.infolist():
                    n = e.filename
                    if e.is_dir() or n == "META-INF/MANIFEST.MF" or n.startswith("META-INF/versions/"):
                        continue
                    if n.startswith("META-INF/") and n.endswith(".kotlin_module"):
                        n = f"META-INF/{name}_{os.path.basename(n)}"
                    target = os.path.join(dest, n)
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    with open(target, "wb") as f:
                        f.write(cj.read(e))
            os.remove(tmp)
    os.makedirs(os.path.dirname(marker), exist_ok=True)
    open(marker, "w").close()

ANDROID_NS = "http://schemas.android.com/apk/res/android"
STANDIN = "android29missing_"  # prefix of the stand-ins for framework attrs newer than API 29
MISSING_FW = set()

def fix_values(text, macros):
    text = re.sub(r"<macro\b[^>]*>.*?</macro>\s*", "", text, flags=re.S)
    text = re.sub(r"<macro\b[^>]*/>\s*", "", text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    # a fraction held in a <dimen>
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>",
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    # duplicate <attr name=.../> inside one declare-styleable
    def dedupe(m):
        seen, lines = set(), []
        for piece in re.split(r"(<attr\b[^>]*/>)", m.group(0)):
            am = re.match(r"<attr\s+name=\"([^\"]+)\"", piece)
            if am:
                if am.group(1) in seen:
                    continue
                seen.add(am.group(1))
            lines.append(piece)
        return "".join(lines)
    text = re.sub(r"<declare-styleable\b.*?</declare-styleable>", dedupe, text, flags=re.S)
    # <attr format=.. name="android:x"/> re-declares a framework attr for aapt v1: keep a reference
    text = re.sub(r"<attr\s+format=\"[^\"]*\"\s+name=\"(android:\w+)\"\s*/>", r'<attr name="\1"/>', text)
    text = re.sub(r"<attr\s+name=\"(android:\w+)\"\s+format=\"[^\"]*\"\s*/>", r'<attr name="\1"/>', text)
    # android: attributes the framework (API 29) does not define
    # (in a styleable, a stand-in attr keeps the index that the AAR's code reads, e.g. android:lStar)
    def fw_attr(m):
        if m.group(1) in FW_ATTRS:
            return m.group(0)
        MISSING_FW.add(m.group(1))
        return f'<attr name="{STANDIN}{m.group(1)}"/>'
    text = re.sub(r"<attr\s+name=\"android:(\w+)\"\s*/>", fw_attr, text)
    text = re.sub(r"\s*<item\s+name=\"android:(\w+)\"[^>]*>.*?</item>",
                  lambda m: m.group(0) if m.group(1) in FW_ATTRS else "", text, flags=re.S)
    return text

def fix_refs(text, macros):
    for _ in range(5):
        new = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    # framework references newer than API 29: @android:type/name, ?android:attr/name, ?android:name
    def fw_ok(m):
        typ, name = m.group(1) or "attr", m.group(2)
        return (f"{typ}/{name}" in FW)
    text = re.sub(r"android:(\w+)=\"[^\"]*\"",
                  lambda m: m.group(0) if m.group(1) in FW_ATTRS or m.group(1) in ("name",) else "", text)
    return text

def copy_res(src, dst):
    macros = {}
    for d in os.listdir(src):
        if d.startswith("values"):
            for f in os.listdir(os.path.join(src, d)):
                t = open(os.path.join(src, d, f), encoding="utf-8").read()
                for m in re.finditer(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>", t, re.S):
                    macros[m.group(1)] = m.group(2).strip()
    for d in os.listdir(src):
        m = re.search(r"-v(\d+)(-|$)", d)
        if m and int(m.group(1)) > MAX_API:
            continue
        os.makedirs(os.path.join(dst, d), exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            s, t = os.path.join(src, d, f), os.path.join(dst, d, f)
            if f.endswith(".xml"):
                text = open(s, encoding="utf-8").read()
                if d.startswith("values"):
                    text = fix_values(text, macros)
                text = fix_refs(text, macros)
                if not d.startswith("values"):  # aapt v1 wants @+id for an id not yet seen
                    text = text.replace('"@id/', '"@+id/')
                open(t, "w", encoding="utf-8").write(text)
            else:
                shutil.copyfile(s, t)

def pinned_res(src):
    """A copy of the app's res/ with values/public.xml added: each resource that res defines keeps the
    id that the sources' R.java names (the first commit's ids)."""
    dst = os.path.join(out, "app-res")
    shutil.rmtree(dst, ignore_errors=True)
    if not os.path.isdir(src):
        return dst
    shutil.copytree(src, dst)
    defined = set()
    for d in os.listdir(dst):
        typ = d.split("-")[0]
        for f in os.listdir(os.path.join(dst, d)):
            text = open(os.path.join(dst, d, f), encoding="utf-8", errors="ignore").read() if f.endswith(".xml") else ""
            if typ == "values":
                for m in re.finditer(r"<(string-array|integer-array|array|string|color|dimen|style|bool"
                                     r"|integer|item|plurals)\b([^>]*)>", text):
                    n = re.search(r'name="([^"]+)"', m.group(2))
                    t = re.search(r'type="([^"]+)"', m.group(2))
                    kind = {"string-array": "array", "integer-array": "array"}.get(m.group(1), m.group(1))
                    if n:
                        defined.add((t.group(1) if t else kind, n.group(1).replace(".", "_")))
            else:
                defined.add((typ, f.split(".")[0]))
            defined.update(("id", i) for i in re.findall(r'"@\+id/(\w+)"', text))
    own = os.path.join(base, "src", "main", "java", *app_pkg.split("."), "R.java")
    lines, typ = [], None
    if os.path.exists(own):
        for line in open(own):
            m = re.search(r"static final class (\w+)", line)
            typ = m.group(1) if m else typ
            m = re.search(r"static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+)", line)
            if m and (typ, m.group(1)) in defined:
                name = m.group(1).replace("_", ".") if typ == "style" else m.group(1)
                lines.append(f'  <public type="{typ}" name="{name}" id="{m.group(2)}"/>')
    os.makedirs(os.path.join(dst, "values"), exist_ok=True)
    ids = "".join(f'  <item type="id" name="{i}"/>\n' for t, i in sorted(defined) if t == "id")
    # aapt v1 pins only declared ids
    open(os.path.join(dst, "values", "pinned-ids.xml"), "w").write(f"<resources>\n{ids}</resources>\n")
    open(os.path.join(dst, "values", "public.xml"), "w").write("<resources>\n" + "\n".join(lines) + "\n</resources>\n")
    return dst

resdirs, packages, lib_rtxt, all_missing_fw = [], set(), [], set()
for listname, dest in (("aars-main.txt", os.path.join(build, "classes")),
                       ("aars-test.txt", os.path.join(build, "test-classes"))):
    for aar in read_list(listname):
        name = aar_name(aar)
        unpack_classes(aar, name, dest)
        adir = os.path.join(out, "aars", name)
        done = os.path.join(adir, ".done")
        if not os.path.exists(done) or os.path.getmtime(done) < os.path.getmtime(aar):
            shutil.rmtree(adir, ignore_errors=True)
            os.makedirs(adir)
            with zipfile.ZipFile(aar) as z:
                for n in z.namelist():
                    if n == "AndroidManifest.xml" or n == "R.txt" or n.startswith("res/") or n.startswith("assets/"):
                        z.extract(n, adir)
            if os.path.isdir(os.path.join(adir, "res")):
                MISSING_FW.clear()
                copy_res(os.path.join(adir, "res"), os.path.join(adir, "res-aapt1"))
                open(os.path.join(adir, "missing-framework-attrs.txt"), "w").write("\n".join(sorted(MISSING_FW)))
            open(done, "w").close()
        mfa = os.path.join(adir, "missing-framework-attrs.txt")
        if os.path.exists(mfa):
            all_missing_fw.update(open(mfa).read().split())
        fixed = os.path.join(adir, "res-aapt1")
        if os.path.isdir(fixed) and os.listdir(fixed):
            resdirs.append(fixed)
        mf = open(os.path.join(adir, "AndroidManifest.xml"), encoding="utf-8").read()
        p = re.search(r"package=\"([^\"]+)\"", mf)
        if p and p.group(1) != app_pkg:
            packages.add(p.group(1))
            rtxt = os.path.join(adir, "R.txt")
            if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
                lib_rtxt.append((p.group(1), rtxt))

app_res = pinned_res(os.path.join(base, "src", "main", "res"))
gen = os.path.join(build, "generated-sources", "aapt")
apk = os.path.join(out, "resources.ap_")
extra = os.path.join(out, "res-standins")
os.makedirs(os.path.join(extra, "values"), exist_ok=True)
standins = "".join(f'  <attr name="{STANDIN}{a}" '
                   'format="reference|string|integer|color|float|dimension|boolean|fraction"/>\n'
                   for a in sorted(all_missing_fw))
sf = os.path.join(extra, "values", "standins.xml")
if not os.path.exists(sf) or open(sf).read() != f"<resources>\n{standins}</resources>\n":
    open(sf, "w").write(f"<resources>\n{standins}</resources>\n")
resdirs.append(extra)
cmd = [AAPT, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest]
if os.path.isdir(app_res):
    cmd += ["-S", app_res]
for r in resdirs:
    cmd += ["-S", r]
cmd += ["-I", FRAMEWORK, "-J", gen, "-F", apk, "--output-text-symbols", out]
open(os.path.join(out, "aapt.cmd"), "w").write(" ".join(cmd) + "\n")
inputs = [manifest, __file__, sf] \
    + [os.path.join(dp, f) for dp, _, fs in os.walk(os.path.join(base, "src", "main", "res")) for f in fs] \
    + [os.path.join(out, l) for l in ("aars-main.txt", "aars-test.txt") if os.path.exists(os.path.join(out, l))]
stamp = os.path.join(out, "aapt.stamp")
if not os.path.exists(stamp) or any(os.path.getmtime(i) > os.path.getmtime(stamp) for i in inputs) \
        or not os.path.isdir(gen):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    r = subprocess.run(cmd, capture_output=True, text=True)
    open(os.path.join(out, "aapt.log"), "w").write(r.stdout + r.stderr)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("aapt failed (command in target/android/aapt.cmd)")
    # R classes of the AARs' packages: each holds the symbols its AAR's R.txt names, with the ids
    # that aapt gave them here (as the Android Gradle plugin does; aapt's --extra-packages would
    # copy the whole table into every package)
    def read_rtxt(path):
        table = {}
        for line in open(path, encoding="utf-8"):
            m = re.match(r"(int(?:\[\])?) (\w+) (\w+) (.*)", line.strip())
            if m:
                table[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
        return table
    app = read_rtxt(os.path.join(out, "R.txt"))
    by_pkg = {}
    for pkg, rtxt in lib_rtxt:
        by_pkg.setdefault(pkg, {}).update(read_rtxt(rtxt))
    missing = []
    for pkg, syms in sorted(by_pkg.items()):
        types = {}
        for (typ, name), (kind, _) in syms.items():
            alias = re.sub(r"_android_(\w+)$", lambda m: "_" + STANDIN + m.group(1), name)
            if (typ, name) in app:
                kind, value = app[(typ, name)]
            elif typ == "styleable" and (typ, alias) in app:
                kind, value = app[(typ, alias)]
            else:
                missing.append(f"{pkg}.R.{typ}.{name}")
                value = "{ }" if kind == "int[]" else "0"
            types.setdefault(typ, []).append((kind, name, value))
        lines = [f"package {pkg};", "", "public final class R {", "  private R() {}"]
        for typ in sorted(types):
            lines.append(f"  public static final class {typ} {{")
            lines.append(f"    private {typ}() {{}}")
            for kind, name, value in sorted(types[typ], key=lambda t: t[1]):
                lines.append(f"    public static final {kind} {name} = {value};")
            lines.append("  }")
        lines.append("}")
        d = os.path.join(gen, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, "R.java"), "w").write("\n".join(lines) + "\n")
    open(os.path.join(out, "R-missing.txt"), "w").write("\n".join(missing) + "\n")
    own = os.path.join(base, "src", "main", "java", *app_pkg.split("."), "R.java")
    if os.path.exists(own):
        os.remove(os.path.join(gen, *app_pkg.split("."), "R.java"))
    open(stamp, "w").close()

cfg = os.path.join(build, "test-classes", "com", "android", "tools")
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, "test_config.properties"), "w") as f:
    f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\nandroid_custom_package={app_pkg}\n")
