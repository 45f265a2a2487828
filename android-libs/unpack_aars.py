"""Unpacks the copied AARs for the build: every classes.jar and libs/*.jar into target/classes,
each AAR's res/ (no folders above -v29), AndroidManifest.xml and R.txt into target/aar-res/<name>/,
with the edits that Debian's aapt (aapt1) needs to read today's AAR resources. The support
library's resources stay out: androidx defines the same ones."""
import os, re, shutil, sys, zipfile

target = sys.argv[1]
aars = os.path.join(target, "aars")
classes = os.path.join(target, "classes")
out_res = os.path.join(target, "aar-res")
stamp = os.path.join(target, "unpacked.stamp")
if os.path.exists(stamp):
    sys.exit(0)
shutil.rmtree(out_res, ignore_errors=True)
os.makedirs(classes, exist_ok=True)

# Support-library AARs first, so that androidx classes win any duplicate.
names = sorted(os.listdir(aars), key=lambda n: (not n.startswith("com.android.support."), n))


def fix_values(text):
    text = re.sub(r"<macro\b[^>]*>.*?</macro>", "", text, flags=re.S)
    text = re.sub(r"<macro\b[^>]*/>", "", text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", text)
    text = re.sub(r'<dimen\s+name="([^"]+)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'<attr\s+name="android:lStar"\s*/>', "", text)
    return text


def fix_file(path):
    with open(path, encoding="utf-8") as f:
        text = f.read()
    new = re.sub(r'\s+android:lStar="[^"]*"', "", text)
    new = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], new)
    if "/values" in path:
        new = fix_values(new)
    if "/layout" in path:
        new = re.sub(r'"@id/', '"@+id/', new)
    if new != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(new)


for name in names:
    base = name[:-4]
    with zipfile.ZipFile(os.path.join(aars, name)) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                jar = os.path.join(target, "tmp.jar")
                with open(jar, "wb") as f:
                    f.write(z.read(entry))
                with zipfile.ZipFile(jar) as j:
                    for e in j.namelist():
                        # Kotlin finds top-level functions through META-INF/*.kotlin_module.
                        if (e.endswith(".class") and not e.startswith("META-INF/")) or e.endswith(".kotlin_module"):
                            j.extract(e, classes)
                os.remove(jar)
        if name.startswith("com.android.support."):
            continue
        dest = os.path.join(out_res, base)
        os.makedirs(dest)
        for entry in z.namelist():
            if entry in ("AndroidManifest.xml", "R.txt") or entry.startswith("res/"):
                m = re.match(r"res/[^/]*-v(\d+)(-|/)", entry)
                if m and int(m.group(1)) > 29:
                    continue
                z.extract(entry, dest)
    macros = {}
    for root, _, files in os.walk(os.path.join(dest, "res")):
        for f in files:
            if f.endswith(".xml"):
                for k, v in re.findall(r'<macro\s+name="([^"]+)">([^<]*)</macro>', open(os.path.join(root, f)).read()):
                    macros[k] = v.strip()
    for root, _, files in os.walk(os.path.join(dest, "res")):
        for f in files:
            if f.endswith(".xml"):
                fix_file(os.path.join(root, f))


# ARouter 1.5.2 knows the support library's Fragment, not androidx's (Jetifier rewrites it on
# Gradle): the same rewrite, in the constant pools of arouter-api's _ARouter and of arouter-compiler.
def jetify(data):
    out, i = bytearray(data[:10]), 10
    count = int.from_bytes(data[8:10], "big")
    index = 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while index < count:
        tag = data[i]
        if tag == 1:
            n = int.from_bytes(data[i + 1:i + 3], "big")
            s = data[i + 3:i + 3 + n].replace(b"android/support/v4/app/Fragment", b"androidx/fragment/app/Fragment")
            s = s.replace(b"android.support.v4.app.Fragment", b"androidx.fragment.app.Fragment")
            out += bytes([1]) + len(s).to_bytes(2, "big") + s
            i += 3 + n
        else:
            out += data[i:i + 1 + sizes[tag]]
            i += 1 + sizes[tag]
        index += 2 if tag in (5, 6) else 1
    return bytes(out + data[i:])


arouter = os.path.join(classes, "com", "alibaba", "android", "arouter", "launcher", "_ARouter.class")
with open(arouter, "rb") as f:
    patched = jetify(f.read())
with open(arouter, "wb") as f:
    f.write(patched)
apt = os.path.join(target, "apt")
for name in os.listdir(apt):
    if name.startswith("com.alibaba.arouter-compiler"):
        src = os.path.join(apt, name)
        with zipfile.ZipFile(src) as z, zipfile.ZipFile(os.path.join(apt, "arouter-compiler-androidx.jar"), "w") as o:
            for e in z.namelist():
                data = z.read(e)
                o.writestr(e, jetify(data) if e.endswith(".class") else data)
        os.remove(src)
open(stamp, "w").close()
