"""Makes the resource apk and the R classes with Debian's aapt: one R for the app's package, the
same R for each other package the code imports R from, and each library's R from its own R.txt
with the app's ids (as Gradle does)."""
import os, re, subprocess, sys

project, target = sys.argv[1], sys.argv[2]
libs = os.path.join(project, "android-libs", "target", "aar-res")
gen = os.path.join(target, "generated-sources", "r")
main = os.path.join(project, "src", "main")
APP_PACKAGES = ["com.ixvatia.qmct", "com.ixvatia.module.mine", "com.zm.module.walk", "com.zm.module_health",
                "com.cybeto.opengl.camera", "com.zm.module.task", "com.zm.sport_zy"]

res_dirs = [os.path.join(main, "res")]
lib_dirs = sorted(d for d in os.listdir(libs) if os.path.isdir(os.path.join(libs, d, "res")))
res_dirs += [os.path.join(libs, d, "res") for d in lib_dirs]
os.makedirs(gen, exist_ok=True)
cmd = ["aapt", "package", "-f", "--auto-add-overlay", "-M", os.path.join(main, "AndroidManifest.xml"),
       "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", os.path.join(target, "resources.ap_"),
       "-m", "-J", gen, "--output-text-symbols", gen]
if os.path.isdir(os.path.join(main, "assets")):
    cmd += ["-A", os.path.join(main, "assets")]
for d in res_dirs:
    cmd += ["-S", d]
subprocess.run(cmd, check=True)

# R.txt lines: "int id name 0x7f..." or "int[] styleable name { ... }"
symbols = {}
with open(os.path.join(gen, "R.txt")) as f:
    for line in f:
        kind, typ, name, value = line.rstrip("\n").split(" ", 3)
        symbols[(typ, name)] = (kind, value)


def write_r(package, wanted):
    by_type = {}
    for typ, name in wanted:
        sym = symbols.get((typ, name))
        if sym is None and typ == "styleable" and "_android_" in name:
            sym = symbols.get((typ, name.replace("_android_", "_", 1)))
        if sym is None:
            continue
        by_type.setdefault(typ, []).append((name, sym))
    lines = ["package %s;" % package, "", "public final class R {"]
    for typ in sorted(by_type):
        lines.append("  public static final class %s {" % typ)
        for name, (kind, value) in sorted(by_type[typ]):
            if kind == "int[]":
                lines.append("    public static final int[] %s = %s;" % (name, value))
            else:
                lines.append("    public static final int %s = %s;" % (name, value))
        lines.append("  }")
    lines.append("}")
    path = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("\n".join(lines) + "\n")


for package in APP_PACKAGES[1:]:
    write_r(package, list(symbols))
done = set(APP_PACKAGES)
for d in lib_dirs:
    manifest = os.path.join(libs, d, "AndroidManifest.xml")
    rtxt = os.path.join(libs, d, "R.txt")
    if not os.path.exists(manifest) or not os.path.exists(rtxt):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    if package in done:
        continue
    done.add(package)
    wanted = [tuple(line.split(" ", 3)[1:3]) for line in open(rtxt) if line.strip()]
    write_r(package, wanted)
