// android.groovy - the Android part of the Maven build, run by gmavenplus in generate-sources
// (bound variables: project, session, log). It
//  1. resolves ${android.dependencies} transitively like Gradle: the POM's <packaging> decides aar/jar
//     (Google's POMs often omit <type>aar</type>), highest version wins, and a POM's
//     <dependencyManagement> entries for its own groupId act as version constraints (androidx alignment);
//  2. unpacks every aar (plus aar-typed artifacts Maven resolved itself, e.g. Robolectric's androidx.test
//     ones) to target/aar/, rewrites its res/ for aapt 1, and puts classes.jar, libs/*.jar and plain jars
//     on the compile and test classpath;
//  3. runs Debian's aapt 1 against API-29 framework-res.apk -> target/resources.ap_ + the app's R.java;
//  4. writes each library's R class from its R.txt (final ids from aapt's R.txt), compiles all R classes
//     into target/classes;
//  5. writes com/android/tools/test_config.properties (Robolectric's build-system API) to test-classes.
// Properties (pom <properties> or -D): android.dependencies (g:a:v list), android.excludes (g or g:a list),
// android.package, android.extra.packages, android.framework.res, android.aapt (default: aapt).
//  6. adds stubs/ (the stand-ins) as a second source root.
import java.util.zip.ZipFile
import javax.tools.ToolProvider
import org.apache.maven.artifact.handler.manager.ArtifactHandlerManager
import org.apache.maven.artifact.versioning.ComparableVersion
import org.apache.maven.model.Dependency
import org.apache.maven.plugin.MojoFailureException
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.*

def P = new Properties(); P.putAll(project.properties); P.putAll(session.userProperties)
def base = project.basedir, target = new File(project.build.directory)
def sys = session.container.lookup(RepositorySystem), rs = session.repositorySession, repos = project.remoteProjectRepositories
def newer = { String a, String b -> b == null || new ComparableVersion(a) > new ComparableVersion(b) }
def fail = { String msg -> throw new MojoFailureException(msg) }
def t0 = System.currentTimeMillis(), lap = { String what -> log.info("android: $what (${System.currentTimeMillis() - t0} ms)"); t0 = System.currentTimeMillis() }

// ---------- 1. resolve ----------
def mavenOwned = project.artifacts.collectEntries { ["${it.groupId}:${it.artifactId}".toString(), it.version] }
def excludes = (P['android.excludes'] ?: '').trim().split(/\s+/).findAll()
def sel = [:], order = [], floor = [:], desc = [:], why = [:], cur = 'android.dependencies'
def queue = new ArrayDeque()
def want = { String ga, String v ->
  if (excludes.any { ga == it || ga.startsWith(it + ':') }) return
  if (mavenOwned.containsKey(ga)) {       // Maven's own <dependencies> (Robolectric, kotlin-stdlib, ...) win
    if (ga.startsWith('org.jetbrains.kotlin') && !(v ==~ /[\[(].*/) && newer(v, mavenOwned[ga]))
      log.warn("android: $cur wants $ga:$v, Maven has ${mavenOwned[ga]} (raise kotlin.version?)")
    return
  }
  if (v ==~ /[\[(].*/) {
    v = sys.resolveVersionRange(rs, new VersionRangeRequest(new DefaultArtifact("$ga:pom:$v"), repos, null)).highestVersion?.toString()
    if (v == null) return
  }
  if (floor[ga] && newer(floor[ga], v)) v = floor[ga]
  if (!sel.containsKey(ga)) order << ga
  if (newer(v, sel[ga])) { sel[ga] = v; why[ga] = cur; queue << ga }
}
P['android.dependencies'].trim().split(/\s+/).each { def c = it.split(':'); want("${c[0]}:${c[1]}", c[2]) }
while (queue) {
  def ga = queue.poll(), key = "$ga:${sel[ga]}".toString()
  if (desc.containsKey(key)) continue
  cur = key
  def r = desc[key] = sys.readArtifactDescriptor(rs, new ArtifactDescriptorRequest(new DefaultArtifact("$ga:pom:${sel[ga]}"), repos, null))
  r.managedDependencies.each { d ->
    def a = d.artifact, dga = "${a.groupId}:${a.artifactId}".toString()
    if (a.groupId == ga.split(':')[0] && a.version && !a.version.contains(',')) {
      def dv = a.version.replaceAll(/[\[\]]/, '')
      if (newer(dv, floor[dga])) floor[dga] = dv
      if (sel.containsKey(dga)) want(dga, dv)
    }
  }
  r.dependencies.each { d ->
    if (d.scope in ['compile', 'runtime'] && !d.optional) want("${d.artifact.groupId}:${d.artifact.artifactId}".toString(), d.artifact.version)
  }
}
lap("resolved ${order.size()} libraries")

// ---------- 2. fetch, unpack, classpath ----------
def fetch = { String coords -> try { sys.resolveArtifact(rs, new ArtifactRequest(new DefaultArtifact(coords), repos, null)).artifact.file } catch (ArtifactResolutionException e) { null } }
def jars = [], aars = [], unresolved = []
order.each { ga ->
  def v = sel[ga], pom = fetch("$ga:pom:$v")
  if (pom == null) { unresolved << "$ga:$v (pom; wanted by ${why[ga]})"; return }
  def m = pom.text =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/
  def packaging = m ? m[0][1] : 'jar'
  if (packaging == 'pom') return
  def f = packaging == 'aar' ? (fetch("$ga:aar:$v") ?: fetch("$ga:jar:$v")) : (fetch("$ga:jar:$v") ?: fetch("$ga:aar:$v"))
  if (f == null) { unresolved << "$ga:$v ($packaging; wanted by ${why[ga]})"; return }
  if (f.name.endsWith('.aar')) aars << [ga, v, f] else jars << [ga, v, null, f]
}
if (unresolved) fail("android.groovy: cannot resolve:\n  " + unresolved.join('\n  '))
project.artifacts.findAll { it.type == 'aar' }.each { aars << ["${it.groupId}:${it.artifactId}".toString(), it.version, it.file] }

def unpacked = []
aars.each { ga, v, f ->
  def dir = new File(target, 'aar/' + ga.replace(':', '__')), stamp = new File(dir, '.stamp')
  if (!stamp.exists() || stamp.text != "$f.path rules-1") {
    dir.deleteDir(); dir.mkdirs()
    new ZipFile(f).withCloseable { z ->
      z.entries().findAll { !it.directory && !it.name.startsWith('jni/') }.each { e ->
        def out = new File(dir, e.name); out.parentFile.mkdirs(); out.bytes = z.getInputStream(e).bytes
      }
    }
    fixRes(new File(dir, 'res'))
    stamp.text = "$f.path rules-1"
  }
  if (new File(dir, 'classes.jar').exists()) jars << [ga, v, 'classes', new File(dir, 'classes.jar')]
  (new File(dir, 'libs').listFiles() ?: []).findAll { it.name.endsWith('.jar') }.each { jars << [ga, v, it.name - '.jar', it] }
  unpacked << dir
}
def handler = session.container.lookup(ArtifactHandlerManager).getArtifactHandler('jar')
def added = jars.collect { ga, v, cls, f ->
  def (g, a) = ga.split(':')
  def art = new org.apache.maven.artifact.DefaultArtifact(g, a, v, 'system', 'jar', cls, handler)
  art.file = f; art.resolved = true
  // also a model dependency, so that a later re-resolution by Maven keeps it
  project.model.addDependency(new Dependency(groupId: g, artifactId: a, version: v, classifier: cls, scope: 'system', systemPath: f.path))
  art
}
def all = new LinkedHashSet(project.artifacts); all.addAll(added); project.setResolvedArtifacts(all)
new File(target, 'android-libraries.txt').text = order.collect { "$it:${sel[it]}" }.join('\n') + '\n'
lap("${aars.size()} aars unpacked, ${added.size()} jars on the classpath")

// ---------- 3. aapt ----------
def manifest = new File(base, 'src/main/AndroidManifest.xml'), res = new File(base, 'src/main/res'), assets = new File(base, 'src/main/assets')
def gen = new File(target, 'generated-sources/r'), sym = new File(target, 'aapt'), apk = new File(target, 'resources.ap_')
def classes = new File(project.build.outputDirectory)
def tree = { File d -> def l = []; if (d.exists()) d.eachFileRecurse { l << "$it.path:${it.lastModified()}" }; l.sort().join('\n') }
def fingerprint = ([manifest.lastModified(), tree(res), tree(assets), P['android.framework.res'], P['android.package'], P['android.extra.packages']] + aars.collect { it[2].path }).join('\n').md5()
def fpFile = new File(sym, 'fingerprint')
if (fpFile.exists() && fpFile.text == fingerprint && apk.exists() && new File(classes, P['android.package'].replace('.', '/') + '/R.class').exists()) {
  lap('resources up to date')
} else {
  gen.deleteDir(); gen.mkdirs(); sym.mkdirs(); fpFile.delete()
  def cmd = [P['android.aapt'] ?: 'aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
             '-M', manifest.path, '-I', P['android.framework.res'], '-S', res.path]
  unpacked.each { d -> if (new File(d, 'res').isDirectory()) cmd += ['-S', new File(d, 'res').path] }
  if (assets.isDirectory()) cmd += ['-A', assets.path]
  if (P['android.extra.packages']?.trim()) cmd += ['--extra-packages', P['android.extra.packages'].trim()]
  cmd += ['-m', '-J', gen.path, '--output-text-symbols', sym.path, '-F', apk.path]
  def proc
  try { proc = new ProcessBuilder(cmd).redirectErrorStream(true).start() }
  catch (IOException e) { fail("cannot run aapt ($e.message): apt-get install aapt android-framework-res") }
  def aaptOut = proc.inputStream.text
  if (proc.waitFor() != 0) fail("aapt failed:\n$aaptOut")
  lap('aapt')

  // ---------- 4. library R classes from their R.txt, with aapt's final ids ----------
  def ids = [:]
  new File(sym, 'R.txt').eachLine { l -> def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/; if (m) ids["${m[0][2]} ${m[0][3]}".toString()] = m[0][4] }
  def missing = []
  unpacked.each { d ->
    def rtxt = new File(d, 'R.txt'), mf = new File(d, 'AndroidManifest.xml')
    if (!rtxt.exists() || rtxt.length() == 0 || !mf.exists()) return
    def pm = mf.text =~ /\spackage="([^"]+)"/
    if (!pm) { log.warn("android: no package in $mf"); return }
    def pkg = pm[0][1], byType = [:].withDefault { [] }
    rtxt.eachLine { l ->
      def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) /
      if (!m) return
      def (jt, type, name) = [m[0][1], m[0][2], m[0][3]]
      def val = ids["$type $name".toString()]
      // styleable entries for API 30+ android: attrs were dropped for aapt 1 (e.g. ColorStateListItem_android_lStar):
      // alias them to the app-namespace twin (ColorStateListItem_lStar)
      if (val == null && type == 'styleable' && jt == 'int') val = ids["styleable ${name.replaceFirst(/_android_/, '_')}".toString()]
      if (val == null) { missing << "${pkg}.R.${type}.${name}"; val = jt == 'int' ? '0' : '{ }' }
      byType[type] << "    public static ${jt} ${name} = ${val};"
    }
    def src = new File(gen, pkg.replace('.', '/') + '/R.java'); src.parentFile.mkdirs()
    src.text = "package $pkg;\npublic final class R {\n" + byType.collect { t, fs -> "  public static final class $t {\n${fs.join('\n')}\n  }" }.join('\n') + "\n}\n"
  }
  if (missing) log.warn("android: ${missing.size()} library R symbols unknown to aapt, set to 0: ${missing.take(10)}")
  def srcs = []; gen.eachFileRecurse { if (it.name.endsWith('.java')) srcs << it.path }
  classes.mkdirs()
  if (ToolProvider.systemJavaCompiler.run(null, null, System.err, *(['-nowarn', '-encoding', 'UTF-8', '-d', classes.path] + srcs)) != 0) fail('javac of R classes failed')
  fpFile.text = fingerprint
  lap("R classes for ${srcs.size()} packages")
}

// ---------- 5. Robolectric's build-system API ----------
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\nandroid_custom_package=${P['android.package']}\n"

// ---------- 6. sources: stubs/ beside src/main/java ----------
def stubs = new File(base, 'stubs')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)

// ---------- aapt 1 (Android 10) compatibility rewrites of a library's res/ ----------
def fixRes(File res) {
  if (!res.isDirectory()) return
  def files = []; res.eachFileRecurse { if (it.name.endsWith('.xml')) files << it }
  def macros = [:]
  files.each { f -> (f.getText('UTF-8') =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { macros[it[1]] = it[2].trim() } }
  files.each { f ->
    def s = f.getText('UTF-8'), o = s
    s = s.replaceAll(/(?s)\s*<macro name="[^"]+">.*?<\/macro>/, '')                  // aapt2-only <macro>: inline it
    for (i in 0..2) s = s.replaceAll(/@macro\/([\w.]+)/) { all, n -> macros[n] ?: all }
    s = s.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item name="$1" type="id"/>')      // aapt2 shorthand tags
    s = s.replaceAll(/(?s)<font name="([^"]+)">(.*?)<\/font>/, '<item name="$1" type="font">$2</item>')
    s = s.replaceAll(/(?s)<overlayable\b.*?<\/overlayable>/, '')
    s = s.replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"') // format= on android: attrs
    s = s.replaceAll(/<attr name="(android:[^"]+)" format="[^"]*"/, '<attr name="$1"')
    s = s.replaceAll(/(?s)<declare-styleable.*?<\/declare-styleable>/) { String st ->   // duplicate attrs in a styleable
      def seen = [] as Set
      st.replaceAll(/<attr name="([^"]+)"\s*\/>/) { all, n -> seen.add(n) ? all : '' }
    }
    s = s.replaceAll(/<dimen name="([^"]+)">([\d.]+%p?)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
    s = s.replaceAll(/\s*android:lStar="[^"]*"/, '').replaceAll(/<attr name="android:lStar"\s*\/>/, '') // API 31 attr
    s = s.replaceAll(/@android:color\/system_\w+/, '#FF808080')                         // API 31 dynamic colours
    if (!f.parentFile.name.startsWith('values')) s = s.replace('"@id/', '"@+id/')      // forward id references
    if (s != o) f.setText(s, 'UTF-8')
  }
}
